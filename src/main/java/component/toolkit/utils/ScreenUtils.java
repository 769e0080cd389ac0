package component.toolkit.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import uniform.custom.utils.DeviceInfoUtils;

/**
 * Screen size of the process Application (App.getInstance().app), in pixels.
 * getScreenWidth/Height: the area the app can use (DeviceInfoUtils, current orientation);
 * getScreenWidthPx/HeightPx: the whole physical display, system bars included.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return DeviceInfoUtils.getScreenWidth(App.getInstance().app);
    }

    public static int getScreenHeight() {
        return DeviceInfoUtils.getScreenHeight(App.getInstance().app);
    }

    public static int getScreenWidthPx() {
        return getRealMetrics().widthPixels;
    }

    public static int getScreenHeightPx() {
        return getRealMetrics().heightPixels;
    }

    private static DisplayMetrics getRealMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) App.getInstance().app.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
