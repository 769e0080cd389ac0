package uniform.custom.utils;

import pass.uniform.custom.utils.ConditionalEncoder;

/**
 * Prepares a common request parameter: URL-encoded (UTF-8) when encrypt is true, as it is
 * otherwise (ConditionalEncoder.encodeIf; null stays null).
 */
public class ParamEncryptor {

    public static String encrypt(String value, boolean encrypt) {
        return ConditionalEncoder.encodeIf(value, encrypt);
    }
}
