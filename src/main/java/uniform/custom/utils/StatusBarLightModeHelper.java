package uniform.custom.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar text and icons (isLight, for a light status bar) or light ones: MIUI and Flyme
 * through their own flags (StatusBarUtil), others through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
 */
public class StatusBarLightModeHelper {

    public static void setLightMode(Activity activity, boolean isLight) {
        if (StatusBarUtil.setMiuiStatusBarDarkIcon(activity, isLight)) {
            return;
        }
        if (StatusBarUtil.setMeizuStatusBarDarkIcon(activity.getWindow(), isLight)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (isLight) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
