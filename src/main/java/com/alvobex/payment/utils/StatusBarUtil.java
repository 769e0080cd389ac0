package com.alvobex.payment.utils;

/**
 * Status bar helpers of the payment screens; the work is uniform's StatusBarUtil.
 */
public class StatusBarUtil extends uniform.custom.utils.StatusBarUtil {

    /**
     * Dark status bar icons on the light pages (MIUI, Flyme or Android 6.0+).
     */
    public static int StatusBarLightMode(android.app.Activity activity) {
        return applyStatusBarMode(activity);
    }
}
