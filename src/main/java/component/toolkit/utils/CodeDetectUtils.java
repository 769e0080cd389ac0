/*
 * Keeps a private developer-mode flag fixed at false.
 */
package component.toolkit.utils;

public class CodeDetectUtils {

    // 在release版本, developer_mode模式需要设置为false
    private static final boolean DEVELOPER_MODE = false;

    public static void strictMode() {
    }
}
