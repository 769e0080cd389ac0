package component.toolkit.utils;

import android.text.TextUtils;

import component.toolkit.bean.ThrowScreenSearchDetailBean;

public class ThrowScreenConnectUtils {

    /**
     * Whether device is the selected one: equal uids when both have one, otherwise equal ip and
     * name (the rule of service.throwscreen.lebo.util.DeviceMatcher). False when either is null.
     */
    public static boolean isContains(ThrowScreenSearchDetailBean selected, ThrowScreenSearchDetailBean device) {
        if (selected == null || device == null) {
            return false;
        }
        if (selected.getUid() != null && device.getUid() != null && TextUtils.equals(selected.getUid(), device.getUid())) {
            return true;
        }
        return TextUtils.equals(selected.getIp(), device.getIp()) && TextUtils.equals(selected.getName(), device.getName());
    }
}
