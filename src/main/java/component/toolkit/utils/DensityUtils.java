package component.toolkit.utils;

import uniform.custom.utils.DeviceInfoUtils;

/**
 * dp to px with the process Application's display density, rounded to the nearest pixel
 * (the same conversion as DeviceInfoUtils.dp2px).
 */
public class DensityUtils {

    public static int dip2px(float dpValue) {
        return DeviceInfoUtils.dp2px(dpValue);
    }

    public static int dp2px(float dpValue) {
        return DeviceInfoUtils.dp2px(dpValue);
    }
}
