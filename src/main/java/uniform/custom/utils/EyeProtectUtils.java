/*
 * Computes an eye-protection overlay color from a strength value and applies it, or transparency,
 * to a view according to a saved setting.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import component.toolkit.utils.SPUtils;

import uniform.custom.R;

public class EyeProtectUtils {

    /**
     * 获取护眼模式渲染色值
     * @param alpha 10~80  80为浓度最大区间
     * @return color
     */
    public static int getEyeProtectColor(int alpha) {
        // Clamps to 10..80, then scales linearly by factor = alpha / 80.
        if (alpha < 10) {
            alpha = 10;
        } else if (alpha > 80) {
            alpha = 80;
        }

        float factor = alpha / 80f;
        // At strength 80 this gives argb(180, 10, 10, 0); at 35, used below, factor 0.4375 gives
        // argb(78, 116, 105, 33) after truncation.
        int a1 = (int) (180 * factor), r1 = (int) (200 - (200 - 10) * factor),
                g1 = (int) (180 - (180 - 10) * factor),
                b1 = (int) (60 - 60 * factor);
        Log.e("-----:", a1 + "--" + r1 + "--" + g1 + "--" + b1 + "===" + Color.argb(a1, r1, g1, b1));
        return Color.argb(a1, r1, g1, b1);
    }

    public static void setEyeProtectBackground(Activity activity,View rootView) {
        // The setting is off when the key is missing.
        boolean isOn= SPUtils.getInstance("sp_setting_config").getBoolean("key_keep_eye", false);
        if (isOn) {
            rootView.setBackgroundColor(EyeProtectUtils.getEyeProtectColor(35));
        } else {
            rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        }

    }

}
