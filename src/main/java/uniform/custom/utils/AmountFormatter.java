package uniform.custom.utils;

/**
 * Amount and coin text for the reward notices (AmountUtils).
 */
public class AmountFormatter {

    public static String formatAmount(double amount) {
        return AmountUtils.formatAmount(amount);
    }

    public static String formatCoin(double coinNum) {
        return AmountUtils.convertAmount(coinNum);
    }
}
