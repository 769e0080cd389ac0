package uniform.custom.utils;

/**
 * Reward amounts as text (FormatUtils, after CoinUtils rounding).
 */
public class AmountUtils {

    public static String formatAmount(double amount) {
        return FormatUtils.format(amount);
    }

    public static String convertAmount(double amount) {
        return FormatUtils.format(CoinUtils.convertAmount(amount));
    }
}
