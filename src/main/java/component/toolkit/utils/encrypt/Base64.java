package component.toolkit.utils.encrypt;

import java.nio.charset.StandardCharsets;

public class Base64 {

    /**
     * Decodes Base64 text to a UTF-8 string.
     */
    public static String decode2String(String base64) {
        byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
