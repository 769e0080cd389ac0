/*
 * Fetches the hotfix configuration string stored under "dszbk_android_hotfix" from the shared
 * config service and logs it. HotfixManager then decides, from that string and the running app's
 * version name, whether a hotfix applies.
 */
package com.alvobex.live.base.businessimpl;

import business.interfaces.IHotfixBusiness;

import component.toolkit.utils.AppUtils;
import component.toolkit.utils.LogUtils;

import service.interfaces.zwwl.ZwwlServiceTransfer;

import business.hotfix.HotfixManager;

public class HotfixBusinessImpl implements IHotfixBusiness {
    @Override
    public void chekNeedHotfix() {
        String hotfixStr = ZwwlServiceTransfer.$().getiConfig().getConfig("dszbk_android_hotfix");
        LogUtils.d("===热修复===hotfixStr===" + hotfixStr);
        HotfixManager.checkNeedHotfix(hotfixStr, AppUtils.getAppVersionName());
    }
}
