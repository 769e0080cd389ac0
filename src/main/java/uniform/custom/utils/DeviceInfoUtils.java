/*
 * Static helpers that read package info, device and Wi-Fi identifiers, screen size and display
 * density from Android system services. The version and package-name helpers share getPackageInfo3
 * and fall back to null, 0 or a built-in name when it returns null; the screen helpers build on
 * getDisplayMetrics3.
 */
package uniform.custom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import component.toolkit.utils.App;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo3(context);
        if (null != info) {
            return info.versionName;
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo3(context);
        if (null != info) {
            return info.versionCode;
        }
        return 0;
    }

    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo3(context);
        if (null != info) {
            return info.packageName;
        }
        return "com.zgxt.app";
    }

    /**
     * Same as getPackageInfo3.
     */
    public static PackageInfo getPackageInfo(Context context) {
        return getPackageInfo3(context);
    }

    /**
     * Looks up this app's own package with no flags; a NameNotFoundException is printed and null
     * is returned.
     */
    public static PackageInfo getPackageInfo3(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getDeviceId(Context context) {
        // Checked first, so without the permission callers get the text "Permission denied" rather
        // than an id or an empty string and must tell these apart.
        if (PermissionManager.getInstance().lacksPermission("android.permission.READ_PHONE_STATE")) {
            return "Permission denied";
        }
        // A null context or missing telephony service gives an empty string.
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                return manager.getDeviceId();
            }
        }
        return "";
    }

    public static String getMacAddress3(Context context) {
        // Starts empty, so a null context or any exception during the lookup returns an empty
        // string.
        String result = "";
        if (context != null) {
            WifiManager wifiManager = null;
            try {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (null != wifiManager && wifiManager.getConnectionInfo() != null) {
                    result = wifiManager.getConnectionInfo().getMacAddress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int getScreenWidth(Context context){
        // A null context gives 0, so getMaxScreenSide and getMinScreenSide also return 0.
        if (context==null){
            return 0;
        }
        return getDisplayMetrics3(context).widthPixels;
    }

    public static int getScreenHeight(Context context){
        if (context==null){
            return 0;
        }
        return getDisplayMetrics3(context).heightPixels;
    }

    public static int getMaxScreenSide(Context context){
        // Independent of orientation, e.g. 1080 by 1920 gives 1920 here and 1080 from
        // getMinScreenSide.
        return Math.max(getScreenWidth(context),getScreenHeight(context));
    }

    public static int getMinScreenSide(Context context){
        return Math.min(getScreenWidth(context),getScreenHeight(context));
    }

    /**
     * Requires a non-null context, since it fetches the window service and fills a new
     * DisplayMetrics from the default display.
     */
    public static DisplayMetrics getDisplayMetrics3(Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(metrics);
        return metrics;
    }


    public static int dp2px(float dpVal) {
        // Uses the application-wide density from App rather than a passed context and rounds to
        // nearest, e.g. 10 dp at density 2.75 is 27.5, rounded to 28.
        return Math.round(dpVal * App.getInstance().app.getResources().getDisplayMetrics().density);
    }
}
