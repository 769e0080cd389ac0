/*
 * Application class that sets up the passport module when it runs as its own app. It stores itself
 * in the global App holder and starts ThreadManager. Then, only in the main process, it registers
 * component, router and service implementations by class name. These steps match
 * PassportInitializer's, except the router debug flag is fixed at true and no product line or app
 * id is stored.
 */
package com.alvobex.passport;

import android.app.Application;

import component.interfaces.ServiceLocator;
import component.route.RouterBootstrap;
import component.thread.ThreadManager;
import component.toolkit.utils.App;

import pass.business.interfaces.BusinessTransfer;
import pass.uniform.custom.utils.ProcessUtils;

import service.interfaces.ServiceTransfer;
import service.interfaces.pass.PassportServiceTransfer;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because initARouter reads App.getInstance().app.
        App.getInstance().app=this;
        ThreadManager.init2(getApplicationContext());
        onAppCreate();
    }


    private void onAppCreate() {
        // 仅在主进程中初始化
        if (!getPackageName().equals(ProcessUtils.getCurrentProcessName(this)))
            return;
        // Same order as PassportInitializer.initModules: components, then router, then services.
        injectComponentImpl();
        initARouter();
        injectServiceImpl();
    }

    private void initARouter(){
        // The second argument is the debug flag, fixed at true here, whereas PassportInitializer
        // passes its isDebug through.
        RouterBootstrap.initRouter(App.getInstance().app,
                true,"pass_port","com.alvobex.passport",null);
    }

    /**
     * 注入组件实现类
     */
    private void injectComponentImpl() {
        // Implementations are named as fully qualified class-name strings, so renaming or moving
        // those classes breaks the lookup without any compile error.
        ServiceLocator.getInstance().register(
                "passport_activityLifeCycle",
                "com.alvobex.passport.base.componentimpl.ActivityLifeCycleImpl");
        BusinessTransfer.$().setImpl("passport_business_pass", "com.alvobex.passport.base.businessimpl.PassportImpl");
    }

    /**
     * 注入服务实现类
     */
    private void injectServiceImpl() {
        ServiceTransfer.$().setImplClassName(
                "passport_baseApi",
                "com.alvobex.passport.base.serviceimpl.BaseApiImpl");
        PassportServiceTransfer.$().setImplClassName(
                PassportServiceTransfer.SERVICE_IMPL_NETSERVICE,
                "com.alvobex.passport.base.serviceimpl.NetImpl");
    }

}
