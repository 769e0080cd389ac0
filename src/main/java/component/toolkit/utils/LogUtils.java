package component.toolkit.utils;

import android.text.TextUtils;
import android.util.Log;

import component.net.util.RequestUtil;

/**
 * Logcat wrapper. A message is logged only when its priority (Log.DEBUG, Log.INFO, Log.ERROR) is
 * at least LEVEL; with FILEABLE it is also appended to log.txt beside the request log, the file
 * developer mode's log search (PassCheckLogActivity) reads.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "LogUtils";
    private static final String LOG_FILE_NAME = "log.txt";

    /**
     * Also write logged messages to the log file.
     */
    public static boolean FILEABLE = false;

    /**
     * Lowest priority that is logged (android.util.Log constants; 6 = errors only).
     */
    public static int LEVEL = Log.VERBOSE;

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        if (priority < LEVEL) {
            return;
        }
        String text = msg == null ? "null" : msg;
        Log.println(priority, TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, text);
        if (FILEABLE && App.getInstance().app != null) {
            RequestUtil.writeFileToSDCard(System.currentTimeMillis() + " " + tag + ": " + text,
                    LOG_FILE_NAME, true, true);
        }
    }
}
