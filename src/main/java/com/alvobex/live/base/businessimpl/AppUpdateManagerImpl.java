/*
 * Reads the remote update configuration string from XpageConfig, parses it as JSON into an
 * XPageUpdateEntity and hands it to ForceUpdateManager, which answers through the caller's
 * callback. Before that hand-off, each failure path reports updateCallBack(false, false) instead.
 * It also exposes the raw course-selection configuration string from the same config store.
 */
package com.alvobex.live.base.businessimpl;

import android.text.TextUtils;

import business.interfaces.IAppUpdateManager;

import com.alibaba.fastjson.JSON;
import com.alvobex.xpageconfigservice.XpageConfig;

import zwwl.business.update.force.data.model.XPageUpdateEntity;
import zwwl.business.update.force.presentation.manager.ForceUpdateManager;

public class AppUpdateManagerImpl implements IAppUpdateManager {
    /**
     * 检测更新
     */
    @Override
    public void checkUpdate(UpdateManagerCallBack callBack) {
        String update_config = XpageConfig.INSTANCE.getString2("dszbk_android_doushen_update_config");
        // An empty or null config means there is no update, so the callback gets (false, false)
        // and the method stops.
        if (TextUtils.isEmpty(update_config) && callBack != null) {
            callBack.updateCallBack(false, false);
            return;
        }

        try {
            XPageUpdateEntity updateentity = JSON.parseObject(update_config, XPageUpdateEntity.class);
            if (updateentity == null && callBack != null) {
                callBack.updateCallBack(false, false);
                return;
            }
            ForceUpdateManager.getInstance().checkUpdate(updateentity, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.updateCallBack(false, false);
            }
        }
    }

    @Override
    public String getSelectCourseConfig() {
        // Returns the stored string as is; no parsing or defaulting is done, so callers handle its
        // format and an empty value.
        return XpageConfig.INSTANCE.getString2("dszbk_android_doushen_course_config");
    }
}
