/*
 * A static holder that wires Tinker into the app. setApplicationLike must come first, because
 * install builds the listener and reporters from getApplicationContext(), which is null when no
 * ApplicationLike is set. install runs once: it turns upgrade retry off and registers
 * CustomResultService and CustomUpgradePatch with TinkerInstaller. loadPatch, called after a
 * download, gives the expected md5 to the shared patchListener and passes the file to Tinker. When
 * Tinker is not installed, it only logs.
 */
package zwwl.business.hotfix.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import component.toolkit.utils.LogUtils;

import zwwl.business.hotfix.tinker.crash.TinkerUncaughtHandler;
import zwwl.business.hotfix.tinker.patch.CustomUpgradePatch;
import zwwl.business.hotfix.tinker.reporter.CustomLoadReporter;
import zwwl.business.hotfix.tinker.reporter.CustomPatchListener;
import zwwl.business.hotfix.tinker.reporter.CustomPatchReporter;

public class TinkerManager {

    private static ApplicationLike applicationLike;
    public static CustomPatchListener patchListener;

    private static TinkerUncaughtHandler uncaughtHandler;
    /**
     * Once true, later install calls return at once, even when they pass a different
     * ApplicationLike.
     */
    private static boolean installed = false;

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void setApplicationLike(ApplicationLike app) {
        applicationLike = app;
    }

    /**
     * 设置全局的未捕获异常处理器（只设置一次）
     */
    public static void initUncaughtHandler() {
        // Only the first call creates and registers the handler; later calls leave the default
        // handler as it is.
        if (uncaughtHandler == null) {
            uncaughtHandler = new TinkerUncaughtHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        }
    }

    /**
     * 设置补丁合成失败后是否重试
     *
     * @param enable
     */
    public static void setUpgradeRetryEnabled(boolean enable) {
        // Requires setApplicationLike first; with applicationLike null this call throws a
        // NullPointerException.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    /**
     * 初始化Tinker的一系列操作（只执行一次）。
     */
    public static void install(ApplicationLike app) {
        if (installed) {
            return;
        }
        // These use the stored applicationLike, not the app parameter, so both must refer to the
        // same application.
        patchListener = new CustomPatchListener(getApplicationContext());
        CustomLoadReporter loadReporter = new CustomLoadReporter(getApplicationContext());
        CustomPatchReporter patchReporter = new CustomPatchReporter(getApplicationContext());
        CustomUpgradePatch upgradePatchProcessor = new CustomUpgradePatch();

        // Retry starts off at install; setUpgradeRetryEnabled can switch it on afterwards.
        UpgradePatchRetry.getInstance(app.getApplication()).setRetryEnable(false);

        TinkerInstaller.install(app, loadReporter, patchReporter, patchListener,
                CustomResultService.class, upgradePatchProcessor);
        // Set only after TinkerInstaller.install returns. If that call throws, the flag stays
        // false and a later install call tries again.
        installed = true;
    }

    private static Context getApplicationContext() {
        if (applicationLike != null) {
            return applicationLike.getApplication();
        }
        return null;
    }

    /**
     * 加载指定路径的补丁文件。
     *
     * @param path
     * @param md5Value
     */
    public static void loadPatch(String path, String md5Value) {
        if (Tinker.isTinkerInstalled()) {
            LogUtils.d("===热修复===loadPatch===已安装===path===" + path + ",md5Value===" + md5Value);
            // The md5 is stored in the listener before Tinker receives the path, so the listener
            // already holds it while this patch is handled.
            patchListener.setPatchMd5(md5Value);
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), path);
        } else {
            LogUtils.d("===热修复===loadPatch===没有安装");
        }
    }
}
