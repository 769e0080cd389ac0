/*
 * Switches status bar icons between dark and light. setDarkIcons first tries MIUI's window extra
 * flag, then Flyme's layout flag, both reached by reflection. It then falls back to the standard
 * light status bar flag on API 23 and above, and its return code tells which route worked.
 */
package component.ad.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarIconUtils {

    /**
     * Switches the status bar to dark icons.
     *
     * @return 1 for MIUI, 2 for Flyme, 3 for API 23+, 0 otherwise
     */
    public static int setDarkIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (setMiuiDarkIcons(activity, true)) {
                return 1;
            }
            if (setFlymeDarkIcons(activity.getWindow(), true)) {
                return 2;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return 3;
            }
            // On API 21 and 22, when neither ROM route worked, the status bar is painted black and
            // 0 is still returned.
            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        return 0;
    }

    public static boolean setFlymeDarkIcons(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so it is read with a null target. For example, flags
                // 0b0100 with bit 0b0010 become 0b0110 for dark and stay 0b0100 for light.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                meizuFlags.setInt(lp, dark ? value | bit : ~bit & value);
                window.setAttributes(lp);
                // A missing field or failed access lands in the catch, so false means the Flyme
                // route did not succeed.
                return true;
            } catch (Exception e) {
                // not a Flyme ROM
            }
        }
        return false;
    }

    public static boolean setMiuiDarkIcons(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        Class<?> windowClass = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // A static field read, so the object argument is ignored. setExtraFlags takes a value
            // and a mask: dark sets the flag bits, and light writes 0 under the same mask to clear
            // them.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                setExtraFlags.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            // also set the standard light status bar flag on API 23+
            if (Build.VERSION.SDK_INT >= 23) {
                if (dark) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
