package uniform.custom.utils;

/**
 * Rank scores as short text (NumberFormatUtils.format).
 */
public class NumberUtils {

    public static String formatNumber(String number) {
        return NumberFormatUtils.format(number);
    }

    public static String formatNumber(double number) {
        return NumberFormatUtils.format(number);
    }
}
