package uniform.custom.utils;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Combo / multiple icons: "x" followed by the number, as NumberImageUtils images
 * (default 18 x 26 dp).
 */
public class ComboIconUtils {
    private static final int DEFAULT_WIDTH_DP = 18;
    private static final int DEFAULT_HEIGHT_DP = 26;

    public static List<ImageView> createIcons(Context context, int combo) {
        return createIcons(context, String.valueOf(combo));
    }

    public static List<ImageView> createIcons(Context context, float value) {
        return createIcons(context, FormatUtils.format(value));
    }

    public static List<ImageView> createIcons(Context context, String value) {
        return createIcons(context, value, DEFAULT_WIDTH_DP, DEFAULT_HEIGHT_DP);
    }

    public static List<ImageView> createIcons(Context context, int combo, int widthDp, int heightDp) {
        return createIcons(context, String.valueOf(combo), widthDp, heightDp);
    }

    private static List<ImageView> createIcons(Context context, String value, int widthDp, int heightDp) {
        return NumberImageUtils.getNumberImages(context, "x" + value, widthDp, heightDp);
    }
}
