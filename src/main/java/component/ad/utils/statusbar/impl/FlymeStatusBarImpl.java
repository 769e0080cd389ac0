/*
 * Answers CUTOUT or NORMAL from a static flag read by reflection from the vendor's feature class;
 * a null callback makes apply do nothing.
 */
package component.ad.utils.statusbar.impl;

import android.app.Activity;

import component.ad.utils.statusbar.callback.SystemBarStyle;
import component.ad.utils.statusbar.core.StatusBarCallback;
import component.ad.utils.statusbar.core.StatusBarImpl;

/**
 * Flyme before Android P: the notch is FlymeFeature.IS_FRINGE_DEVICE.
 */
public class FlymeStatusBarImpl implements StatusBarImpl {

    @Override
    public void apply(Activity activity, StatusBarCallback callback) {
        if (callback != null) {
            callback.onSystemBarStyle(hasCutout(activity) ? SystemBarStyle.CUTOUT : SystemBarStyle.NORMAL);
        }
    }

    private static boolean hasCutout(Activity activity) {
        try {
            // getBoolean(null) reads a static field; a missing class or field, or a field that is
            // not boolean, lands in the catch and counts as no cutout.
            return Class.forName("flyme.config.FlymeFeature").getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null);
        } catch (Throwable t) {
            return false;
        }
    }
}
