/*
 * Application delegate started by the Tinker shell: onBaseContextAttached installs MultiDex and
 * the hotfix manager, and onCreate then runs onAppCreate. onAppCreate does its work only in the
 * main process, whose name equals the package name; there it registers foreground and background
 * ad hooks, starts screen casting setup on a background thread, and maps service, component and
 * business keys to implementation class names. It then configures channel, analytics, payment,
 * session, routing, image loading, remote config, user agent, logging, sharing, the splash ad flow
 * and feedback. Some steps read state set by earlier ones, such as the channel id and
 * App.getInstance().app. onTrimMemory clears the image cache under memory pressure.
 */
package com.alvobex.live;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import business.interfaces.BusinessTransfer;
import business.video.replay.presentation.view.activity.RePlayActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.XlogManager;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.alvobex.feedback.FeedManager;
import com.alvobex.live.splash.presentation.launch.AdRouter;
import com.alvobex.passportservicecontainer.UserSessionManager;
import com.alvobex.payment.PayManager;
import com.alvobex.xpageconfigservice.XpageConfig;

import component.ad.callback.AdCallBackListener;
import component.ad.manager.AdManager;
import component.ad.manager.SplashLauncher;
import component.imageload.facade.ImageLoader;
import component.interfaces.ServiceLocator;
import component.mtj.Analytics;
import component.net.util.OkHttpUtil;
import component.route.RouterBootstrap;
import component.thread.ThreadManager;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.debugtool.DebugToolManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import service.imageload.ImageLoadService;
import service.interfaces.ServiceTransfer;
import service.interfaces.zwwl.ZwwlServiceTransfer;
import service.net.receiver.NetworkReceiver;
import service.share.ShareClient;
import service.throwscreen.ThrowScreenManager;
import service.web.constants.UAConstants;

import uniform.custom.constants.HostConfig;
import uniform.custom.stack.ActivityStack;
import uniform.custom.utils.AppFrontBackHelper;
import uniform.custom.utils.InstalledAppChecker;

import business.hotfix.HotfixManager;

public class ZwwlAppProxy extends DefaultApplicationLike {

    /**
     * All values supplied by the Tinker shell are passed unchanged to DefaultApplicationLike.
     */
    public ZwwlAppProxy(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                        long applicationStartElapsedTime, long applicationStartMillisTime,
                        Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onAppCreate();
    }
    private void initShare() {
        ShareClient.getInstance().init(getApplication(), "", "", false, false);
    }

    /**
     * Sets the splash layout and the ad content taken from AdRouter, then installs one
     * process-wide ad callback whose methods all act on the current top activity or on routing.
     */
    private void initSplash() {
        SplashLauncher.INSTANCE.setBaseLayoutId(R.layout.activity_splash);
        String xPageAd = AdRouter.getAdConfig();
        LogUtils.d("===热修复===initSplash===xPageAd===="+xPageAd+""+Thread.currentThread().getName());
        SplashLauncher.INSTANCE.setAdContent(xPageAd);
        AdManager.INSTANCE.setCallbackListener(new AdCallBackListener() {
            @Override
            public void onAdClosed() {
                // When an ad closes, a hot-start splash is launched over whatever activity is
                // currently on top of the stack.
                SplashLauncher.INSTANCE.launchSplashHotStart(ActivityStack.getInstance().getTopActivity());
            }

            @Override
            public String getAdUrl() {
                // Despite its name, this returns the class name of the top activity rather than a
                // URL.
                return ActivityStack.getInstance().getTopActivity().getClass().getName();
            }

            @Override
            public List<String> getAdImages() {
                // Always a fresh one-element list holding the replay activity's class name.
                List<String> args = new ArrayList<>();
                args.add(RePlayActivity.class.getName());
                return args;
            }

            @Override
            public void onAdShown() {
                // When an ad is shown, navigation to the root page happens at once, and the ad
                // event is tracked 500 ms later on the main thread.
                ARouter.getInstance().build("/root/page").navigation();
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.INSTANCE.trackAdEvent();
                    }
                }).onMainThread().schedule(500L);
            }

            @Override
            public void onAdSkipped() {
                // When an ad is skipped, both steps are deferred 500 ms on the main thread,
                // tracking first and navigation second, unlike onAdShown, which navigates at once.
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.INSTANCE.trackAdEvent();
                        ARouter.getInstance().build("/root/page").navigation();
                    }
                }).onMainThread().schedule(500L);
            }

            @Override
            public void onAdClicked(AppCompatActivity activity, String url) {
                AdRouter.openAdPage(activity, url);
            }
        });
    }

    /**
     * Suppresses the hidden API warning dialog shown on Android P and later.
     */
    private void disableAPIDialog() {
        // The hidden API warning and its flag exist only from Android P, so older versions return
        // without any reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Obtains the live ActivityThread through its static currentActivityThread method,
            // then sets mHiddenApiWarningShown to true so the framework treats the warning as
            // already shown.
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            // Any reflection failure is only printed, and app startup goes on.
            e.printStackTrace();
        }
    }

    /**
     * Overrides the user agent descriptions through reflection.
     */
    private void initUA(){
        try {
            // Overwrites the private coreDesc and uaDesc fields of the UAConstants singleton in
            // place; a missing field or access error leaves the defaults as they were.
            UAConstants uaConstants = UAConstants.getInstance();
            Class uaClass = uaConstants.getClass();
            Field coreDesc = uaClass.getDeclaredField("coreDesc");
            coreDesc.setAccessible(true);
            coreDesc.set(uaConstants, " -LiveCore- ");
            Field uaDesc = uaClass.getDeclaredField("uaDesc");
            uaDesc.setAccessible(true);
            uaDesc.set(uaConstants,"zwwl_live_pad_android");
        } catch (Exception e){
        }
    }

    /**
     * 应用初始化
     */
    private void onAppCreate() {
        String packageName = getApplication().getPackageName();
        // Only the process whose name equals the package name runs initialization; a secondary
        // process such as one ending in ":remote" skips it all, and a null process name also
        // skips, since equals(null) is false.
        String currentProcess = InstalledAppChecker.getCurrentProcessName(getApplication());
        LogUtils.d("===热修复===onAppCreate===packageName===("+packageName+")currentProcess=="+currentProcess);
        if (packageName.equals(currentProcess)) {
            // Set first because initARouter and downloadXpageConfig read App.getInstance().app
            // instead of calling getApplication().
            App.getInstance().app = getApplication();
            // Called before the first ThreadManager.getInstance().submit below, which depends on
            // this setup.
            ThreadManager.init(getApplication().getApplicationContext());
            DebugToolManager.initialize(getApplication(), false);
            OkHttpUtil.IS_DEBUG = false;
            AppFrontBackHelper appFrontBackHelper = new AppFrontBackHelper();
            // On foreground, any pending ad is cancelled and the top activity's name is logged, or
            // an empty string when the stack is empty; on background, the name is logged, a
            // background check is scheduled and the ad event is tracked.
            appFrontBackHelper.register(getApplication(), new AppFrontBackHelper.OnAppStatusListener() {
                @Override
                public void onAppForeground() {
                    Activity topActivity = ActivityStack.getInstance().getTopActivity();
                    AdManager.INSTANCE.cancelPendingAd();
                    XlogManager.INSTANCE.info("zby app_foreground", topActivity == null ? "" : topActivity.getClass().getCanonicalName());
                }

                @Override
                public void onAppBackground() {
                    Activity topActivity = ActivityStack.getInstance().getTopActivity();
                    XlogManager.INSTANCE.info("zby app_background", topActivity == null ? "" : topActivity.getClass().getCanonicalName());
                    AdManager.INSTANCE.scheduleBackgroundCheck();
                    AdManager.INSTANCE.trackAdEvent();
                }
            });
            // Screen casting setup runs on a background thread, so the rest of onAppCreate goes on
            // without waiting for it.
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    initThrowingScreen();
                }
            }).onBackground().execute();
            // The three inject calls map string keys to implementation class names before the
            // later steps that use those services run.
            injectComponentImpl();
            injectServiceImpl();
            injectBusinessImpl();
            // Must precede initMtj, which reads the channel id that this call stores in
            // MarketChannelHelper.
            initMarketChannel();
            initMtj();
            initPay();
            // Runs in the main process only, as part of onAppCreate.
            stopDaemon();
            initUtils();
            initSapiAccountManager();
            UserSessionManager.instance.init(getApplication());
            initPayWizard();
            initARouter();
            ImageLoader.init(getApplication());
            downloadXpageConfig();
            initUA();
            disableAPIDialog();
            XlogManager.INSTANCE.openLogger(getApplication(), false);
            initShare();
            initSplash();
            FeedManager.getInstance().init(getApplication());
        }
    }

    private void initThrowingScreen(){
        ThrowScreenManager.getInstance().initClient("YOUR_THROW_SCREEN_APP_ID","");
    }
    private void initSapiAccountManager() {
    }

    /**
     * Theme and status bar colors are resolved from app resources through ContextCompat, so they
     * follow the current resource configuration.
     */
    private void initPayWizard() {
        PayManager.init(getApplication(), false, "10004",
                "");
        PayManager.setThemeColor(ContextCompat.getColor(getApplication(), R.color.color_6059a0));
        PayManager.setKeepEye(35);
        PayManager.setStatusBarColorAfterKeepEye(ContextCompat.getColor(getApplication(), R.color.color_FF635D7B));
    }

    private void initMarketChannel() {
        // Walle reads the channel written into the APK signing block; a null or empty result, as
        // in a build with no channel written, falls back to "online".
        String channel = WalleChannelReader.getChannel(getApplication(), "");
        LogUtils.d("===热修复===initMarketChannel===channel==="+channel);
        channel = TextUtils.isEmpty(channel) ? "online" : channel;
        MarketChannelHelper.getInstance(getApplication()).setChannelId(channel);
    }

    /**
     * 初始化logger
     */
    private void initUtils() {
        LogUtils.FILEABLE = true;
        LogUtils.LEVEL = 6;
    }


    private void initPay() {

    }

    private void initMtj() {
        Analytics.setAppKey("");
        // Reads the channel set by initMarketChannel, so analytics reports "online" when Walle
        // found no channel.
        String channelID = MarketChannelHelper.getInstance(getApplication()).getChannelID();
        LogUtils.d("===热修复===initMtj===channelID==="+channelID);
        Analytics.setChannel(getApplication(), channelID);
        Analytics.startAutoTrace(getApplication());
    }

    /**
     * 注入组件实现类
     */
    private void injectComponentImpl() {
        // Maps each lifecycle and context key to its implementation class name in the
        // ServiceLocator singleton.
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        serviceLocator.register("activityLifeCycle",
                "com.alvobex.live.base.componentimpl.ActivityLifeCycleImpl");
        serviceLocator.register("fragmentLifeCycle",
                "com.alvobex.live.base.componentimpl.FragmentLifeCycleImpl");
        serviceLocator.register("appContext",
                "com.alvobex.live.base.componentimpl.AppContextImpl");
    }

    /**
     * 注入服务实现类
     */
    private void injectServiceImpl() {
        // General services go to ServiceTransfer and app-specific ones to ZwwlServiceTransfer,
        // each keyed by a string name.
        ServiceTransfer transfer = ServiceTransfer.$();
        transfer.setImplClassName("baseApi",
                "com.alvobex.live.base.serviceimpl.BaseApiImpl");
        transfer.setImplClassName("router",
                "com.alvobex.live.base.serviceimpl.RouterImpl");
        transfer.setImplClassName("passport",
                "com.alvobex.live.base.serviceimpl.PassportImpl");
        ZwwlServiceTransfer zwwlServiceTransfer = ZwwlServiceTransfer.$();
        zwwlServiceTransfer.setImplClassName("netservice",
                "com.alvobex.live.base.serviceimpl.NetImpl");
        zwwlServiceTransfer.setImplClassName("shareservice",
                "com.alvobex.live.base.serviceimpl.ShareImpl");
        zwwlServiceTransfer.setImplClassName("configservice",
                "com.alvobex.live.base.serviceimpl.XpageConfigImpl");
        zwwlServiceTransfer.setImplClassName("userinfoservice",
                "com.alvobex.live.base.serviceimpl.UserInfoImpl");
        zwwlServiceTransfer.setImplClassName("throwingscreenservice",
                "com.alvobex.live.base.serviceimpl.ThrowingScreenImpl");

        // Comes after the "netservice" mapping above and relies on it to supply the net service
        // that receives the NetworkReceiver.
        zwwlServiceTransfer.getiNetService().registerReceiver(new NetworkReceiver());
    }

    /**
     * 注入业务实现类
     */
    private void injectBusinessImpl() {
        // Each business key is mapped to an implementation class name; the live business class
        // comes from a different package than the others.
        BusinessTransfer transfer = BusinessTransfer.$();
        transfer.setImpl("updateManager",
                "com.alvobex.live.base.businessimpl.AppUpdateManagerImpl");
        transfer.setImpl("mine",
                "com.alvobex.live.base.businessimpl.MineImpl");
        transfer.setImpl("magicSpace",
                "com.alvobex.live.base.businessimpl.MagicSpaceBusinessImpl");
        transfer.setImpl("videoPlayer",
                "com.alvobex.live.base.businessimpl.VideoManagerImpl");
        transfer.setImpl("hotfix",
                "com.alvobex.live.base.businessimpl.HotfixBusinessImpl");
        transfer.setImpl("liveBusiness",
                "business.video.businessimpl.LiveBusinessImpl");
    }

    /**
     * 初始化路由框架
     */
    private void initARouter() {
        // Uses App.getInstance().app, which onAppCreate sets earlier, so this must not run before
        // that assignment.
        RouterBootstrap.initRouter(App.getInstance().app, false, "", "", null);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed during base context attachment so classes in secondary dex files
        // can be loaded before onCreate runs any code that needs them.
        MultiDex.install(getApplication());
        // The hotfix manager receives this delegate after MultiDex is in place.
        HotfixManager.init(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_MODERATE is 60, so MODERATE and COMPLETE (80) clear the image cache, while
        // RUNNING_LOW (10), UI_HIDDEN (20) and BACKGROUND (40) leave it.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            ImageLoadService.getInstance().clearCache();
        }
    }

    /**
     * Stop the finalizer watchdog daemon.
     */
    public void stopDaemon() {
        try {
            // Finds the FinalizerWatchdogDaemon class, takes stop from its superclass, reads the
            // static INSTANCE and calls stop on it, so the watchdog's timeout on slow finalize
            // calls stops running; any Throwable is only printed.
            final Class w = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            final Method stop = w.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            final Field INSTANCE = w.getDeclaredField("INSTANCE");
            INSTANCE.setAccessible(true);
            stop.invoke(INSTANCE.get(null));
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Static, so it depends on App.getInstance().app already being set; it sets up XpageConfig,
     * then requests one comma-separated list of config keys.
     */
    public static void downloadXpageConfig() {
        XpageConfig config = XpageConfig.INSTANCE;
        config.init(App.getInstance().app, false, "http://sapi.qa.example/app/", HostConfig.HostUrls.apiBaseUrl);
        config.loadConfig("dszbk_android_doushen_update_config,dszbk_android_hotfix,dszbk_android_doushen_course_config,dszbk_android_doushen_launchad_config_new,dszbk_base_config,dszbk_android_deflector_config,dszbk_doushen_share_course_config", new Function0<Unit>() {
            // Both callbacks do nothing and return null, so nothing here reacts to the load's
            // outcome.
            @Override
            public Unit invoke() {
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        });

    }
}
