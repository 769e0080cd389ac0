/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (the logging front of mars-xlog, an
 * AAR with a native library that no Maven registry serves). As in the real one, lines go to the
 * LogImp set with setLogImp (Xlog writes them to files); until one is set they go to the Android
 * log. Only the members the app calls.
 */
package com.tencent.mars.xlog;

import android.os.Build;

/**
 * Sends each v, d, i, w or e line, with a null tag or message turned into an empty string, to the
 * one LogImp held in a volatile field, and drops it when that sink's level is above the line's;
 * unlike mars, whose LogImp takes file, function, line and thread ids through one method per
 * level, this interface has only log(level, tag, msg).
 */
public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    /**
     * Where the log lines go.
     */
    public interface LogImp {

        void log(int level, String tag, String msg);

        int getLogLevel();

        void appenderClose();

        void appenderFlush(boolean isSync);
    }

    private static final LogImp debugLog = new LogImp() {
        @Override
        public void log(int level, String tag, String msg) {
            switch (level) {
                case LEVEL_VERBOSE:
                    android.util.Log.v(tag, msg);
                    break;
                case LEVEL_DEBUG:
                    android.util.Log.d(tag, msg);
                    break;
                case LEVEL_INFO:
                    android.util.Log.i(tag, msg);
                    break;
                case LEVEL_WARNING:
                    android.util.Log.w(tag, msg);
                    break;
                default:
                    android.util.Log.e(tag, msg);
                    break;
            }
        }

        @Override
        public int getLogLevel() {
            return LEVEL_VERBOSE;
        }

        @Override
        public void appenderClose() {
        }

        @Override
        public void appenderFlush(boolean isSync) {
        }
    };

    private static volatile LogImp logImp = debugLog;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }

    public static int getLogLevel() {
        LogImp imp = logImp;
        return imp != null ? imp.getLogLevel() : LEVEL_NONE;
    }

    public static void v(String tag, String msg) {
        print(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(LEVEL_ERROR, tag, msg);
    }

    private static void print(int level, String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null && imp.getLogLevel() <= level) {
            imp.log(level, tag == null ? "" : tag, msg == null ? "" : msg);
        }
    }

    /**
     * The device and system description that a log starts with.
     */
    public static String getSysInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("VERSION.RELEASE:[").append(Build.VERSION.RELEASE);
        sb.append("] VERSION.CODENAME:[").append(Build.VERSION.CODENAME);
        sb.append("] VERSION.INCREMENTAL:[").append(Build.VERSION.INCREMENTAL);
        sb.append("] BOARD:[").append(Build.BOARD);
        sb.append("] DEVICE:[").append(Build.DEVICE);
        sb.append("] DISPLAY:[").append(Build.DISPLAY);
        sb.append("] FINGERPRINT:[").append(Build.FINGERPRINT);
        sb.append("] HOST:[").append(Build.HOST);
        sb.append("] MANUFACTURER:[").append(Build.MANUFACTURER);
        sb.append("] MODEL:[").append(Build.MODEL);
        sb.append("] PRODUCT:[").append(Build.PRODUCT);
        sb.append("] TAGS:[").append(Build.TAGS);
        sb.append("] TYPE:[").append(Build.TYPE);
        sb.append("] USER:[").append(Build.USER).append("]");
        return sb.toString();
    }
}
