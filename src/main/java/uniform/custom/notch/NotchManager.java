package uniform.custom.notch;

import android.app.Activity;

import component.ad.utils.statusbar.StatusBarHelper;
import component.ad.utils.statusbar.callback.SystemBarStyle;
import component.ad.utils.statusbar.core.StatusBarCallback;

import uniform.custom.notch.core.NotchProperty;
import uniform.custom.notch.core.NotchPropertyCallback;

/**
 * Finds whether an activity's screen has a notch, through the ROM-specific implementations of
 * component.ad.utils.statusbar.StatusBarHelper (which also lets the window draw into the cutout).
 */
public class NotchManager {
    private static final NotchManager INSTANCE = new NotchManager();

    private NotchManager() {
    }

    public static NotchManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs when the activity's DecorView is attached to its window.
     */
    public void requestNotchProperty(Activity activity, final NotchPropertyCallback callback) {
        StatusBarHelper.getInstance().attach(activity, new StatusBarCallback() {
            @Override
            public void onSystemBarStyle(SystemBarStyle style) {
                if (callback != null) {
                    callback.onNotchPropertyCallback(new NotchProperty(style == SystemBarStyle.CUTOUT));
                }
            }
        });
    }
}
