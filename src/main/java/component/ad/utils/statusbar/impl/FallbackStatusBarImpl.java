/*
 * Always reports NORMAL: hasCutout answers false for every activity, so the callback, when one is
 * given, never hears CUTOUT.
 */
package component.ad.utils.statusbar.impl;

import android.app.Activity;

import component.ad.utils.statusbar.callback.SystemBarStyle;
import component.ad.utils.statusbar.core.StatusBarCallback;
import component.ad.utils.statusbar.core.StatusBarImpl;

/**
 * For ROMs without a known notch API: a plain status bar.
 */
public class FallbackStatusBarImpl implements StatusBarImpl {

    @Override
    public void apply(Activity activity, StatusBarCallback callback) {
        // A null callback makes apply do nothing.
        if (callback != null) {
            callback.onSystemBarStyle(hasCutout(activity) ? SystemBarStyle.CUTOUT : SystemBarStyle.NORMAL);
        }
    }

    private static boolean hasCutout(Activity activity) {
        return false;
    }
}
