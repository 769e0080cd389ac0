/*
 * URL-encodes a string through UrlUtils only when the condition holds; null input or a false
 * condition returns the input unchanged.
 */
package pass.uniform.custom.utils;

public final class ConditionalEncoder {

    public static String encodeIf(String s, boolean condition) {
        if (s == null || !condition) {
            return s;
        }
        return UrlUtils.encode(s);
    }

}
