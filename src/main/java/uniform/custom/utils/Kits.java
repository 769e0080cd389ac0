/*
 * Groups static helpers that read drawables, colors and display density from the application held
 * by App, plus screen size from a given context.
 */
package uniform.custom.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import component.toolkit.utils.App;

public class Kits {

    public static class ResourceUtils {
        public static Drawable getDrawable2(int resId) {
            // These Resources overloads take no theme, so theme-dependent values resolve without
            // one.
            return App.getInstance().app.getResources().getDrawable(resId);
        }

        public static int getColor2(int colorId) {
            return App.getInstance().app.getResources().getColor(colorId);
        }
    }

    public static class SizeUtils {
        public static float dp2px(float dp) {
            final float scale = App.getInstance().app.getResources().getDisplayMetrics().density;
            // Not rounded, e.g. 3 dp at density 2.625 gives 7.875.
            return dp * scale;
        }

        public static int sp2px(int sp) {
            final float scale = App.getInstance().app.getResources().getDisplayMetrics().scaledDensity;
            // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 15 sp at
            // scale 1.5 is 22.5, giving 23.
            return (int) (sp * scale + 0.5f);
        }

        /**
         * 获得屏幕宽度
         */
        public static int getScreenWidth(Context context) {
            // Needs a non-null context; unlike DeviceInfoUtils there is no null check here.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }

        /**
         * 获得屏幕高度
         */
        public static int getScreenHeight(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }

    }


    public static class ClickListener {
    }


}
