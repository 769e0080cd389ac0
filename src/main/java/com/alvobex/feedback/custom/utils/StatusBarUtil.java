package com.alvobex.feedback.custom.utils;

import android.app.Activity;

/**
 * Status bar helpers of the feedback screens; the work is uniform's StatusBarUtil.
 */
public class StatusBarUtil extends uniform.custom.utils.StatusBarUtil {

    /**
     * Dark status bar icons when isLight is true (a light page), light icons otherwise.
     */
    public static void fitStatusBarIcon(Activity activity, boolean isLight) {
        setStatusBarLightMode(activity, isLight);
    }
}
