/*
 * Each level method formats its message through the shared helper and passes it to the matching
 * android.util.Log call; the stack-trace variant logs at error level with the trace after two
 * spaces.
 */
package zwwl.business.hotfix.tinker.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Sends Tinker's log lines to the Android log; the message is a format string filled with args.
 */
public class TinkerLogImpl implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        Log.e(tag, format(format, args) + "  " + Log.getStackTraceString(tr));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        // A null message becomes an empty line. Without args the message is logged as is, so a
        // literal % is not parsed. With args, a malformed format makes String.format throw.
        return (args == null || args.length == 0) ? msg : String.format(msg, args);
    }
}
