package component.toolkit.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import uniform.custom.utils.DeviceInfoUtils;

/**
 * Version and package of the process Application (App.getInstance().app).
 */
public class AppUtils {

    public static String getAppPackageName() {
        return DeviceInfoUtils.getPackageName(App.getInstance().app);
    }

    /**
     * Version name of this app; null when it cannot be read.
     */
    public static String getAppVersionName() {
        return DeviceInfoUtils.getVersionName(App.getInstance().app);
    }

    /**
     * Version name of an installed package; null when it is not installed or the name is empty.
     */
    public static String getAppVersionName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return App.getInstance().app.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
