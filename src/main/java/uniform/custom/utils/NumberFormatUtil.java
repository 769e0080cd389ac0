package uniform.custom.utils;

/**
 * Same as NumberFormatUtils.format.
 */
public class NumberFormatUtil {

    public static String formatNumber(String number) {
        return NumberFormatUtils.format(number);
    }
}
