/*
 * Looks up a configuration string by key through XpageConfig.INSTANCE.getString2 and returns it
 * unchanged to callers of the service.
 */
package com.alvobex.live.base.serviceimpl;

import com.alvobex.xpageconfigservice.XpageConfig;

import service.interfaces.zwwl.IXpageConfigService;

/**
 * @description Xpage模块对外提供的服务实现类
 *
 */
public class XpageConfigImpl implements IXpageConfigService {

    @Override
    public String getConfig(String key) {
        return XpageConfig.INSTANCE.getString2(key);
    }

}
