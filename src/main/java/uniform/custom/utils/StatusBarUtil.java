/*
 * Sets status bar icon and text color and reads the status bar height from system resources.
 * applyStatusBarMode tries setMiuiStatusBarDarkIcon, then setMeizuStatusBarDarkIcon, then the API
 * 23 light-status-bar flag, and reports which one took effect. Both reflection helpers return
 * false when a hidden class, field or method is absent, so the chain falls through to the next
 * step.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * 设置状态栏字体是灰色还是白色
     * @param activity activity
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLight){
        StatusBarLightModeHelper.setLightMode(activity,isLight);
    }

    /**
     * SOURCE retention and no members mean it is dropped at compile time and constrains nothing.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @interface ViewType {
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result=0;
        // Looks up the framework dimen by name; an id of 0 means not found, leaving the result 0.
        int resourceId=context.getResources().getIdentifier("status_bar_height","dimen","android");
        if (resourceId>0){
            result=context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * 已知系统类型时，设置状态栏黑色字体图标，
     * 适配4.4以上版本MIUUI、Flyme和6.0以上版本其他Android
     * @return 1:MIUUI 2:Flyme 3:android6.0 0:其他
     */
    @ViewType
    public static int applyStatusBarMode(Activity activity) {
        // Below API 19 nothing is changed and 0 is returned.
        if (Build.VERSION.SDK_INT >= 19) {//19 Build.VERSION_CODES.KITKAT
            // The first helper that succeeds wins, so on a device where setMiuiStatusBarDarkIcon
            // succeeds the later steps never run.
            if (setMiuiStatusBarDarkIcon(activity, true)) {
                return 1;
            } else if (setMeizuStatusBarDarkIcon(activity.getWindow(), true)) {
                return 2;
            } else if (Build.VERSION.SDK_INT >= 23) {//23 Build.VERSION_CODES.M
                // LAYOUT_FULLSCREEN also lets content draw under the status bar, and
                // setSystemUiVisibility replaces the whole flag set, clearing any other system UI
                // flags.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return 3;
            } else if (Build.VERSION.SDK_INT >= 21) {//21 Build.VERSION_CODES.LOLLIPOP
                // API 21 and 22 have no light-status-bar flag, so the bar is made black instead;
                // this path still returns 0.
                activity.getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        return 0;
    }


    /**
     * 设置Flyme状态栏的样式是白色还是黑色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        // A null window returns false without trying anything.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // getDeclaredField throws when these fields are missing, and the catch below turns
                // that into false.
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsS = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                meizuFlags.setAccessible(true);
                meizuFlagsS.setAccessible(true);
                // Passing null works because the flag is a static field; the second read takes
                // this window's current flags.
                int value = meizuFlags.getInt(null);
                int value2 = meizuFlagsS.getInt(lp);
                if (dark) {
                    // OR sets the flag bit, AND with its complement clears it, and other bits are
                    // kept; setAttributes then applies the changed params.
                    meizuFlagsS.setInt(lp, value2 | value);
                } else {
                    meizuFlagsS.setInt(lp, value2 & (~value));
                }
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 设置MIUI状态栏字体和图标颜色
     *
     * @param activity 需要设置的 activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    public static boolean setMiuiStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag;
                // Class.forName throws when this extra LayoutParams class is missing, which makes
                // the method return false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The receiver argument is ignored for a static field.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Both calls pass the flag second and differ only in the first argument: the flag
                // for dark, 0 for light.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // Set before the platform-flag step, so a failure there is only printed and the
                // method still returns true.
                result = true;
                try {
                    if (Build.VERSION.SDK_INT >= 23) {//23 Build.VERSION_CODES.M
                        if (dark) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag,
                            // not only the light-status-bar one.
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }
}
