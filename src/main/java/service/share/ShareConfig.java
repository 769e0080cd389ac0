package service.share;

/**
 * Share settings, filled by ShareClient.init before the SDKs are created.
 */
public class ShareConfig {

    /** QQ (Tencent) app id */
    public static String qqAppId = "";

    /** WeChat app id */
    public static String wxAppId = "";

    public static boolean debug = false;

    public static boolean loggerOpen = false;

    /** dark share dialog */
    public static boolean nightMode = false;

    /** show the QQ button in the share dialog */
    public static boolean showQqIcon = true;
}
