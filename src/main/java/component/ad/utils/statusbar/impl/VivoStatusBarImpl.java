/*
 * Calls a static feature query by reflection to learn whether the device has a notch, then reports
 * CUTOUT or NORMAL when a callback is given.
 */
package component.ad.utils.statusbar.impl;

import android.app.Activity;

import component.ad.utils.statusbar.callback.SystemBarStyle;
import component.ad.utils.statusbar.core.StatusBarCallback;
import component.ad.utils.statusbar.core.StatusBarImpl;

/**
 * Vivo before Android P: the notch is FtFeature feature 0x20.
 */
public class VivoStatusBarImpl implements StatusBarImpl {

    @Override
    public void apply(Activity activity, StatusBarCallback callback) {
        if (callback != null) {
            callback.onSystemBarStyle(hasCutout(activity) ? SystemBarStyle.CUTOUT : SystemBarStyle.NORMAL);
        }
    }

    private static boolean hasCutout(Activity activity) {
        try {
            // The null receiver suits the static method; only a true Boolean counts, while a null
            // result, another type or any thrown error reports no cutout.
            Object result = Class.forName("android.util.FtFeature").getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
            return Boolean.TRUE.equals(result);
        } catch (Throwable t) {
            return false;
        }
    }
}
