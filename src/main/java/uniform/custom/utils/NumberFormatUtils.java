package uniform.custom.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Short number text for display: below 10000 as FormatUtils gives it, from 10000 on in units of
 * 万 with one decimal (12345 -> "1.2万", 20000 -> "2万"). Text that is not a number is returned as
 * it is.
 */
public class NumberFormatUtils {
    private static final double TEN_THOUSAND = 10000d;

    public static String format(double value) {
        if (Math.abs(value) < TEN_THOUSAND) {
            return FormatUtils.format(value);
        }
        BigDecimal wan = BigDecimal.valueOf(value / TEN_THOUSAND).setScale(1, RoundingMode.DOWN).stripTrailingZeros();
        return wan.toPlainString() + "万";
    }

    public static String format(String value) {
        try {
            return format(Double.parseDouble(value.trim()));
        } catch (RuntimeException e) {
            return value;
        }
    }

    public static String formatAmount(String amount) {
        return format(amount);
    }
}
