package com.alvobex.payment.utils;

import pass.uniform.custom.utils.ConditionalEncoder;

/**
 * Network helpers of the common parameters.
 */
public class NetworkUtil {

    /**
     * The value URL-encoded when encode is true, else as it is (null stays null).
     */
    public static String getUrlEncodeString(String value, boolean encode) {
        return ConditionalEncoder.encodeIf(value, encode);
    }
}
