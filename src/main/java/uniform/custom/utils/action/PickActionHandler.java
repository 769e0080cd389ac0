/*
 * Lists the three permissions ActionHandler checks, and requests when missing, before it confirms
 * a picture action: camera, plus read and write external storage.
 */
package uniform.custom.utils.action;

import android.Manifest;
import android.app.Activity;

/**
 * Picking or taking pictures: needs the camera and storage.
 */
public class PickActionHandler extends ActionHandler {

    public PickActionHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
