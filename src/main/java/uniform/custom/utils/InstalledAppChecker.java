package uniform.custom.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

import component.toolkit.utils.App;
import pass.uniform.custom.utils.ProcessUtils;

/**
 * Process and installed-app checks: the current process name, whether this app is in the
 * foreground, and whether WeChat is installed.
 */
public class InstalledAppChecker {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Name of the process this code runs in (ProcessUtils.getCurrentProcessName; on Android 9+
     * Application.getProcessName when the running-process list lacks this process).
     */
    public static String getCurrentProcessName(Context context) {
        String name = ProcessUtils.getCurrentProcessName(context);
        if (TextUtils.isEmpty(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        return name;
    }

    /**
     * True when this app's process is not the foreground one.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * True while this app is still in the foreground (the replay page records an exit when it is
     * not).
     */
    public static boolean isInstalled() {
        return !isBackground(App.getInstance().app);
    }

    public static boolean isWeChatInstalled() {
        return isPackageInstalled(WECHAT_PACKAGE);
    }

    /**
     * Whether WeChat is installed, by its package (the check behind IWXAPI.isWXAppInstalled).
     */
    public static boolean isAppInstalled() {
        return isWeChatInstalled();
    }

    private static boolean isPackageInstalled(String packageName) {
        try {
            App.getInstance().app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
