/*
 * Lets the window lay out into the short-edge cutout area, then reports CUTOUT or NORMAL from the
 * live window insets. A subclass adds its own window flags and then calls this.
 */
package component.ad.utils.statusbar.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import component.ad.utils.statusbar.callback.SystemBarStyle;
import component.ad.utils.statusbar.core.StatusBarCallback;
import component.ad.utils.statusbar.core.StatusBarImpl;

/**
 * Android P and later: lets the window draw into the short-edge cutout and reads the cutout from
 * the window insets.
 */
@TargetApi(Build.VERSION_CODES.P)
public class Api28StatusBarImpl implements StatusBarImpl {

    @Override
    public void apply(Activity activity, StatusBarCallback callback) {
        // The attributes are changed and handed back through setAttributes, because editing the
        // object alone does not update the window.
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(attrs);
        if (callback != null) {
            callback.onSystemBarStyle(hasCutout(activity) ? SystemBarStyle.CUTOUT : SystemBarStyle.NORMAL);
        }
    }

    private static boolean hasCutout(Activity activity) {
        // Insets are null until the decor view is attached, so an early call reports NORMAL; a
        // cutout with no bounding rects also counts as none.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
