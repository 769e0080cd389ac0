package com.alvobex.payment.utils;

import android.content.Context;

import pass.uniform.custom.utils.DeviceUtils2;

/**
 * Device facts for the common parameters, under the names the payment module uses; the work is
 * DeviceUtils2's (getDeviceId and getPackageName are inherited).
 */
public class DeviceUtil extends DeviceUtils2 {

    public static String getWifiMacAddress(Context context) {
        return getMacAddress2(context);
    }

    public static int getScreenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeightPx(Context context) {
        return getScreenHeight(context);
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }
}
