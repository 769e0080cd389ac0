package component.ad.utils.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

import component.ad.utils.statusbar.core.StatusBarCallback;

/**
 * MIUI on Android P and later: also sets MIUI's own window flags that let portrait and landscape
 * layouts use the notch area, then works as on stock Android P.
 */
public class Api28MiuiStatusBarImpl extends Api28StatusBarImpl {

    /** MIUI extra flags: use the notch in portrait (0x100) and landscape (0x200 | 0x400). */
    private static final int MIUI_NOTCH_FLAGS = 0x00000100 | 0x00000200 | 0x00000400;

    @Override
    public void apply(Activity activity, StatusBarCallback callback) {
        try {
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            addExtraFlags.invoke(activity.getWindow(), MIUI_NOTCH_FLAGS);
        } catch (Throwable ignored) {
            // Not a MIUI window: stock handling only.
        }
        super.apply(activity, callback);
    }
}
