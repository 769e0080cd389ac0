/*
 * Asks the vendor's display utility class, by reflection, whether it supports the notch feature,
 * and reports CUTOUT or NORMAL to a non-null callback.
 */
package component.ad.utils.statusbar.impl;

import android.app.Activity;

import component.ad.utils.statusbar.callback.SystemBarStyle;
import component.ad.utils.statusbar.core.StatusBarCallback;
import component.ad.utils.statusbar.core.StatusBarImpl;

/**
 * Smartisan before Android P: the notch is DisplayUtilsSmt feature 0x1.
 */
public class SmartisanStatusBarImpl implements StatusBarImpl {

    @Override
    public void apply(Activity activity, StatusBarCallback callback) {
        if (callback != null) {
            callback.onSystemBarStyle(hasCutout(activity) ? SystemBarStyle.CUTOUT : SystemBarStyle.NORMAL);
        }
    }

    private static boolean hasCutout(Activity activity) {
        try {
            // The method is static, hence the null receiver; Boolean.TRUE.equals turns a null or
            // non-Boolean result into false, and any reflection failure, such as an absent class,
            // also counts as no cutout.
            Object result = Class.forName("smartisanos.api.DisplayUtilsSmt").getMethod("isFeatureSupport", int.class).invoke(null, 0x1);
            return Boolean.TRUE.equals(result);
        } catch (Throwable t) {
            return false;
        }
    }
}
