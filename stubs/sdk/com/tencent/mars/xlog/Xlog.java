/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (mars-xlog, an AAR with a native
 * library that no Maven registry serves). The real one writes compressed, optionally encrypted
 * .xlog files through mmap; this one, with no native library, writes the same lines as plain text
 * to <logdir>/<nameprefix>_<yyyyMMdd>[_n].xlog, starts a new file past the maximum file size and
 * deletes files older than the maximum alive time when the appender opens. Only the members the
 * app calls.
 */
package com.tencent.mars.xlog;

import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the LogImp that turns each line into one text record appended to a dated file; all its
 * state is static and guarded by one lock, so every instance shares a single open file; unlike
 * mars, which buffers lines in an mmap cache and compresses or encrypts them, this class ignores
 * mode, pubkey, compressmode, compresslevel, cachedir and cachedays and writes and flushes each
 * line at once.
 */
public class Xlog implements Log.LogImp {

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};
    private static final String SUFFIX = ".xlog";

    /**
     * What appenderOpen takes; field names as in mars.
     */
    public static class XLogConfig {
        public int level = Log.LEVEL_INFO;
        public int mode = AppednerModeAsync;
        public String logdir;
        public String nameprefix;
        public String pubkey = "";
        public int compressmode = 0;
        public int compresslevel = 0;
        public String cachedir;
        public int cachedays = 0;
    }

    private static final Object lock = new Object();
    private static boolean consoleLogOpen = false;
    private static long maxFileSize = 0;
    private static long maxAliveTime = 10 * 24 * 60 * 60L;

    private static XLogConfig config;
    private static Writer writer;
    private static File currentFile;

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    /**
     * @param size bytes per file; 0 means no limit
     */
    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    /**
     * @param duration seconds a log file is kept
     */
    public static void setMaxAliveTime(long duration) {
        maxAliveTime = duration;
    }

    public static void appenderOpen(XLogConfig logConfig) {
        synchronized (lock) {
            closeWriter();
            config = logConfig;
            if (logConfig == null || logConfig.logdir == null) {
                return;
            }
            File dir = new File(logConfig.logdir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                config = null;
                return;
            }
            deleteExpired(dir);
        }
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (consoleLogOpen) {
            consolePrint(level, tag, msg);
        }
        synchronized (lock) {
            if (config == null) {
                return;
            }
            try {
                Writer out = writerFor(System.currentTimeMillis());
                if (out == null) {
                    return;
                }
                out.write(format(level, tag, msg));
                out.flush();
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    @Override
    public int getLogLevel() {
        XLogConfig current = config;
        return current != null ? current.level : Log.LEVEL_NONE;
    }

    @Override
    public void appenderClose() {
        synchronized (lock) {
            closeWriter();
            config = null;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (lock) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    private static Writer writerFor(long now) throws IOException {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        String base = (config.nameprefix == null ? "" : config.nameprefix) + "_" + day;
        File dir = new File(config.logdir);
        if (writer != null && currentFile != null && currentFile.getName().startsWith(base)
                && (maxFileSize <= 0 || currentFile.length() < maxFileSize)) {
            return writer;
        }
        closeWriter();
        File file = new File(dir, base + SUFFIX);
        int index = 0;
        while (maxFileSize > 0 && file.exists() && file.length() >= maxFileSize) {
            index++;
            file = new File(dir, base + "_" + index + SUFFIX);
        }
        currentFile = file;
        writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
        return writer;
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
        }
        writer = null;
        currentFile = null;
    }

    private static void deleteExpired(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(SUFFIX)
                    && now - file.lastModified() > maxAliveTime * 1000L) {
                file.delete();
            }
        }
    }

    /**
     * [I][2024-01-31 +8.0 12:00:00.123][pid, tid][tag][msg
     */
    private static String format(int level, String tag, String msg) {
        long now = System.currentTimeMillis();
        TimeZone zone = TimeZone.getDefault();
        float offset = zone.getOffset(now) / 3600000f;
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now))
                + " " + (offset >= 0 ? "+" : "") + offset + " "
                + new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(now));
        String levelName = level >= 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : "N";
        return "[" + levelName + "][" + time + "][" + Process.myPid() + ", " + Thread.currentThread().getId()
                + "][" + tag + "][" + msg + "\n";
    }

    private static void consolePrint(int level, String tag, String msg) {
        switch (level) {
            case Log.LEVEL_VERBOSE:
                android.util.Log.v(tag, msg);
                break;
            case Log.LEVEL_DEBUG:
                android.util.Log.d(tag, msg);
                break;
            case Log.LEVEL_INFO:
                android.util.Log.i(tag, msg);
                break;
            case Log.LEVEL_WARNING:
                android.util.Log.w(tag, msg);
                break;
            default:
                android.util.Log.e(tag, msg);
                break;
        }
    }
}
