package component.toolkit.utils.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of bytes, on top of the string variant in service.web.cache.utils.MD5Utils (same hex
 * conversion).
 */
public class MD5Utils extends service.web.cache.utils.MD5Utils {

    /**
     * Lower-case hex MD5 of data.
     */
    public static String encode(byte[] data) {
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(data), false);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
