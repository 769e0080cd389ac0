package component.ad.utils.statusbar;

import android.app.Activity;

/**
 * Light status bar (dark icons) for the activity; the work is StatusBarIconUtils.setDarkIcons.
 */
public class StatusBarLightUtils {

    /**
     * @return the ROM way that took effect, as StatusBarIconUtils.setDarkIcons reports it
     */
    public static int setStatusBarLight(Activity activity) {
        return StatusBarIconUtils.setDarkIcons(activity);
    }
}
