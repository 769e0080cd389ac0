/*
 * Logs at info level under the caller's tag plus "socketIoLog=", only while enabled is true.
 */
package service.util;

import android.util.Log;

/**
 * @describe 简单日志输出类
 */
public class SocketIoLogger {
    public static boolean enabled = true;

    public static void log(String Tag, String msg) {
        Tag = Tag + "socketIoLog=";

        if (enabled) {
            Log.i(Tag, "" + msg);
        }
    }
}
