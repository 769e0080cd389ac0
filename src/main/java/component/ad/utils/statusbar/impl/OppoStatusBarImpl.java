/*
 * Reports CUTOUT when the package manager lists the vendor's notch system feature, else NORMAL;
 * nothing is reported without a callback.
 */
package component.ad.utils.statusbar.impl;

import android.app.Activity;

import component.ad.utils.statusbar.callback.SystemBarStyle;
import component.ad.utils.statusbar.core.StatusBarCallback;
import component.ad.utils.statusbar.core.StatusBarImpl;

/**
 * Oppo before Android P: the notch is the system feature com.oppo.feature.screen.heteromorphism.
 */
public class OppoStatusBarImpl implements StatusBarImpl {

    @Override
    public void apply(Activity activity, StatusBarCallback callback) {
        if (callback != null) {
            callback.onSystemBarStyle(hasCutout(activity) ? SystemBarStyle.CUTOUT : SystemBarStyle.NORMAL);
        }
    }

    private static boolean hasCutout(Activity activity) {
        // A plain PackageManager query with no reflection, so no catch is needed; devices that do
        // not declare the feature give false.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
