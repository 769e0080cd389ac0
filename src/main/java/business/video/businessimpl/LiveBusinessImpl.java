package business.video.businessimpl;

import business.interfaces.ILiveBusiness;
import business.video.view.LiveActivity;

/**
 * Registered with BusinessTransfer under "liveBusiness" by class name.
 */
public class LiveBusinessImpl implements ILiveBusiness {

    @Override
    public Class<?> getLiveActivityClass() {
        return LiveActivity.class;
    }
}
