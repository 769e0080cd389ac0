/*
 * Holds the static build switches and request parameter names. Debug.IS_DEBUG is read once from
 * ConfigIsDebug when the Debug interface is first initialized, so setIsDebug must run before the
 * first access to this interface. A later call does not change the flag or the three
 * EnvironmentConfig flags, which all take its negation.
 */
package com.alvobex.payment.constants;

/**
 * 基础配置
 */

public interface AppOptions {

    interface Debug {
        // 是否自测
        boolean IS_DEBUG = ConfigIsDebug.getInstance().getIsDebug();

        /**
         * Derived from IS_DEBUG: 1 when debug is on and 6 when it is off, and fixed for the life
         * of the process once it is set.
         */
        int DEBUG_LEVEL = IS_DEBUG ? 1 : 6;
    }

    interface EnvironmentConfig {
        // 线上密钥
        boolean IS_PASS_ONLINE = !AppOptions.Debug.IS_DEBUG;

        // 线上接口地址
        boolean IS_SERVER_ONLINE = !AppOptions.Debug.IS_DEBUG;

        // 线上fe地址
        boolean IS_FE_ONLINE = !AppOptions.Debug.IS_DEBUG;

        String SERVER_URL_ONLINE_HOST = "https://finance.payment.example/";

        String SERVER_URL_OFFLINE_HOST = "https://financedev.payment.example/";

        String FE_URL_OFFLINE_HOST = "";

        String FE_URL_ONLINE_HOST = "";
    }

    /**
     * 公共参数配置
     */
    interface CommonConfig {
        String ENCODING_UTF8 = "utf-8";

        String PARAM_APP_VER = "app_v";

        String PARAM_SCREEN = "screen";

        String PARAM_SYS_VER = "sys_v";

        String PARAM_FR = "fr";

        String ANDROID_PLATFORM = "3";

        String PARAM_CUID = "cuid";

        String PARAM_FROM = "from";

        String PARAM_NET_ENV = "net_env";

        String PARAM_UID = "uid";

        String PARAM_DEV = "dev";

        String PARAM_PACKAGE_NAME = "package_name";

        String PARAM_PID = "pid";

        String LOG_PID = "1";

    }
    
}
