/*
 * Reports CUTOUT only when a vendor system property reads exactly "1", else NORMAL; nothing is
 * reported without a callback.
 */
package component.ad.utils.statusbar.impl;

import android.app.Activity;

import component.ad.utils.statusbar.rom.RomDetector;

import component.ad.utils.statusbar.callback.SystemBarStyle;
import component.ad.utils.statusbar.core.StatusBarCallback;
import component.ad.utils.statusbar.core.StatusBarImpl;

/**
 * MIUI before Android P: the notch is the system property ro.miui.notch.
 */
public class MiuiStatusBarImpl implements StatusBarImpl {

    @Override
    public void apply(Activity activity, StatusBarCallback callback) {
        if (callback != null) {
            callback.onSystemBarStyle(hasCutout(activity) ? SystemBarStyle.CUTOUT : SystemBarStyle.NORMAL);
        }
    }

    private static boolean hasCutout(Activity activity) {
        // Anything other than "1", including an unset or unreadable property, counts as no cutout;
        // getSystemProperty is not gated by RomCheckState, so this check runs whatever that switch
        // says.
        return "1".equals(RomDetector.getSystemProperty("ro.miui.notch"));
    }
}
