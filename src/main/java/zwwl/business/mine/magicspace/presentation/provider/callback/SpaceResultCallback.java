/*
 * Callback that receives the loaded space entity; it has no error method.
 */
package zwwl.business.mine.magicspace.presentation.provider.callback;

import zwwl.business.mine.magicspace.data.model.MagicSpaceEntity;

public interface SpaceResultCallback {

    void onSuccess(MagicSpaceEntity space);
}
