package uniform.custom.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Plain number text for amounts: at most two decimals, no trailing zeros (10.0 -> "10",
 * 2.50 -> "2.5"). The result parses back as a number.
 */
public class FormatUtils {

    public static String format(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    /**
     * Number text formatted as format(double); text that is not a number is returned as it is.
     */
    public static String format(String value) {
        try {
            return format(Double.parseDouble(value.trim()));
        } catch (RuntimeException e) {
            return value;
        }
    }
}
