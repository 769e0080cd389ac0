/*
 * Decides whether a device found by search and a Lelink service entry are the same receiver,
 * returning false for null input or if any getter throws.
 */
package service.throwscreen.lebo.util;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import component.toolkit.bean.ThrowScreenSearchDetailBean;

public class DeviceMatcher {

    /**
     * 判断设备是否相同
     * 状态1：搜索到的设备有uid
     */
    public static boolean isSameDevice(ThrowScreenSearchDetailBean bean1, LelinkServiceInfo bean2) {
        if (bean1 == null || bean2 == null) {
            return false;
        }

        try {
            if (bean2.getUid() != null && bean1.getUid() != null && TextUtils.equals(bean2.getUid(), bean1.getUid())) {
                return true;
            } else {
                // Reached when either uid is null or the two uids differ, so both IP and name must
                // then match; TextUtils.equals counts two nulls as equal.
                return TextUtils.equals(bean2.getIp(), bean1.getIp()) && TextUtils.equals(bean2.getName(), bean1.getName());
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
