/*
 * One-time setup entry point for host apps that embed the passport module. init records the
 * application and debug flag and stores the product line and app id in the "zgxt_sp_common_config"
 * preferences. It then starts ThreadManager and registers components, the router and services. The
 * initialized flag gates PassportManager.getInstance, which throws until init has succeeded.
 * setServerConfig is independent of init and only sets the production and development hosts.
 */
package com.alvobex.passport;

import android.app.Application;

import component.interfaces.ServiceLocator;
import component.route.RouterBootstrap;
import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import pass.business.interfaces.BusinessTransfer;
import pass.uniform.custom.network.FlagStore;
import pass.uniform.custom.network.UrlConfig;

import service.interfaces.ServiceTransfer;
import service.interfaces.pass.PassportServiceTransfer;

public class PassportInitializer {

    /**
     * Becomes true only after every step in init completes. PassportManager.getInstance reads it
     * on each call.
     */
    public static volatile boolean initialized = false;

    public static void init(Application application,boolean isDebug,String productLine,String appId) {
        // After a successful init, later calls do nothing, so a different productLine or appId
        // passed afterwards is ignored.
        if (!initialized) {
            try {
                App.getInstance().app=application;
                FlagStore.getInstance().setEnabled(isDebug);
                // PassportManager.getProductLine reads this same key and falls back to "" when it
                // is absent.
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("product_line",productLine);
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("app_id",appId);
                ThreadManager.init2(application);
                initModules(isDebug);
                initialized = true;
            } catch (Exception e) {
                initialized = false;
            }
        }
    }

    public static void setServerConfig(String domain,String centerUrl){
        // domain becomes the production host and centerUrl the development host.
        UrlConfig.getInstance().setProductionHost(domain);
        UrlConfig.getInstance().setDevHost(centerUrl);
    }

    private static void initModules(boolean isDebug) {
        initComponents();
        initRouter(isDebug);
        initServices();
    }


    private static void initRouter(boolean isDebug){
        // Unlike MyApp, the caller's isDebug is passed through as the router debug flag.
        RouterBootstrap.initRouter(App.getInstance().app,
                isDebug,"pass_port","com.alvobex.passport",null);
    }

    /**
     * 注入组件实现类
     */
    private static void initComponents() {
        ServiceLocator.getInstance().register(
                "passport_activityLifeCycle",
                "com.alvobex.passport.base.componentimpl.ActivityLifeCycleImpl");
        BusinessTransfer.$().setImpl("passport_business_pass", "com.alvobex.passport.base.businessimpl.PassportImpl");
    }

    /**
     * 注入服务实现类
     */
    private static void initServices() {
        ServiceTransfer.$().setImplClassName(
                "passport_baseApi",
                "com.alvobex.passport.base.serviceimpl.BaseApiImpl");
        PassportServiceTransfer.$().setImplClassName(
                PassportServiceTransfer.SERVICE_IMPL_NETSERVICE,
                "com.alvobex.passport.base.serviceimpl.NetImpl");
    }




}
