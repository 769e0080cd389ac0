package component.toolkit.utils.debugtool;

import android.app.Application;
import android.os.StrictMode;
import android.webkit.WebView;

/**
 * Developer aids for debug builds: when enabled, StrictMode reports disk/network access on the
 * main thread and leaked resources to logcat, and WebView pages can be inspected remotely.
 */
public class DebugToolManager {
    public static void initialize(Application application, boolean enable) {
        if (!enable || application == null) {
            return;
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
