package com.alvobex.payment.utils;

import java.util.List;

import pass.uniform.custom.utils.StringUtils;

/**
 * String helpers of the common parameters, the same as the passport module's.
 */
public class StringUtil extends StringUtils {

    /**
     * The device id reversed, as it goes into the uid parameter.
     */
    public static String revertStr(String value) {
        return normalize(value);
    }

    /**
     * ["a","b"] and "_" give "a_b".
     */
    public static String joinStr(List<String> parts, String separator) {
        return join(parts, separator);
    }
}
