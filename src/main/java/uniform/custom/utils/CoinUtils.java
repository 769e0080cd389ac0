package uniform.custom.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Coin values as shown: rounded half up to two decimals.
 */
public class CoinUtils {

    public static double convert(double coinNum) {
        return BigDecimal.valueOf(coinNum).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double convertAmount(double amount) {
        return convert(amount);
    }
}
