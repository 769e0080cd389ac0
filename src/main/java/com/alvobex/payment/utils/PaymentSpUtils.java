package com.alvobex.payment.utils;

import pass.uniform.custom.utils.SettingsStore;

/**
 * The theme settings that PayManager writes to SP "theme", read under the names the payment
 * screens use. SettingsStore reads the same keys.
 */
public class PaymentSpUtils extends SettingsStore {

    private static volatile PaymentSpUtils instance = null;

    public static PaymentSpUtils getInstance() {
        if (instance == null) {
            synchronized (PaymentSpUtils.class) {
                if (instance == null) {
                    instance = new PaymentSpUtils();
                }
            }
        }
        return instance;
    }

    public boolean getIsKeepEye() {
        return isKeepEyeEnabled();
    }

    public boolean getIsOpenStatusBarColor() {
        return isStatusBarColorEnabled();
    }
}
