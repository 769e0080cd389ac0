/*
 * Static helpers that read device and app facts from Android system services, plus pixel
 * conversions for the screen. The package-based lookups share getPackageInfo2, which turns a
 * failed lookup into null; its callers map that null to null or to a fixed fallback name. Screen
 * width and height go through getDisplayMetrics2, while dpToPx uses the density of the application
 * object held by App.
 */
package pass.uniform.custom.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import component.toolkit.utils.App;

/**
 * 获取手机的宽高、deviceId
 */

public class DeviceUtils2 {

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        // Stays null when the package info cannot be found, so callers must handle a null version
        // name.
        String str = null;
        if (packageInfo != null) {
            str = packageInfo.versionName;
        }
        return str;
    }

    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo;
        try {
            // Flags of 0 ask for the basic package info only, which already includes versionName
            // and packageName.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo;
    }

    /**
     * 获取DeviceId 方法
     *
     * @return 返回当前设备的DeviceId（手机设备识别码）
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        // When READ_PHONE_STATE is denied, the literal text "Permission denied" comes back in
        // place of an ID, so callers see that string rather than null or empty.
        if (PermissionChecker.getInstance().isPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
            return "Permission denied";
        }
        // Stays empty when the context or TelephonyManager is null.
        String result = "";
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                result = tm.getDeviceId();
            }
        }
        return result;
    }

    /**
     * 获取mac地址 方法
     *
     * @return 返回当前设备的mac地址
     */
    public static String getMacAddress2(Context context) {
        String macAddress = "";
        // Any exception from the Wi-Fi service is printed and the empty default is returned.
        try {
            if (context != null) {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    if (info != null) {
                        macAddress = info.getMacAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 返回当前屏幕宽度
     */
    public static int getScreenWidth(Context ctx) {
        // A null context yields 0 here because getDisplayMetrics2 dereferences the context
        // directly.
        if (ctx == null) {
            return 0;
        }
        return getDisplayMetrics2(ctx).widthPixels;
    }

    /**
     * 返回当前屏幕高度
     */
    public static int getScreenHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        return getDisplayMetrics2(ctx).heightPixels;
    }

    /**
     * 获取屏幕像素点信息
     */
    public static DisplayMetrics getDisplayMetrics2(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // Fills the fresh DisplayMetrics in place from the default display.
        manager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which Math.round turns
        // into 28.
        return Math.round(dp * App.getInstance().app.getResources().getDisplayMetrics().density);
    }

    public static String getPackageName(Context context){
        PackageInfo packageInfo = getPackageInfo2(context);
        // Fallback name returned when the package info lookup fails.
        String str = "com.example.app";
        if (packageInfo != null) {
            str = packageInfo.packageName;
        }
        return str;
    }
}
