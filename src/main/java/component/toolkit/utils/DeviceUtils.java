package component.toolkit.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * Manufacturer and model joined by "_", e.g. "Xiaomi_MI PAD".
     */
    public static String getDeviceType() {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }
}
