/*
 * Downloads and installs an app update described by an XPageUpdateEntity and shows its progress in
 * a system notification. start resets the progress state, shows the start notification and calls
 * download. download first reuses an APK already at the fixed path when its MD5 matches the entity
 * and its signature matches the running app; otherwise it fetches app_url on an IO thread. Each
 * outcome ends in showFinish with an install or relaunch PendingIntent, and UpdateReporter records
 * success or failure. Only one of two notifiers is used, chosen by whether the platform is Android
 * O or later.
 */
package zwwl.business.update.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import component.net.NetHelper;
import component.net.callback.DownloadProgressCallback;
import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.AppUtils;
import component.toolkit.utils.encrypt.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;

import uniform.custom.utils.FileUtils;
import uniform.custom.utils.ToastUtils2;

import zwwl.business.update.apk.ApkInstaller;
import zwwl.business.update.apk.UpdateReporter;
import zwwl.business.update.force.data.model.XPageUpdateEntity;
import zwwl.business.update.widgets.CompatDownloadNotifier;
import zwwl.business.update.widgets.DownloadNotifier;

public class UpdateManager {

    /**
     * One notification id is shared by the start, progress and finish states, so each replaces the
     * one before.
     */
    private static final int NOTIFY_ID = 1001;
    /**
     * Request code used for both the install and the relaunch PendingIntents.
     */
    private static final int REQUEST_CODE = 3000;
    /**
     * Download directory and full APK path; they are static but are set again by init each time an
     * instance is constructed.
     */
    private static String fileDir;
    private static String fileName = "zwwl.apk";
    private static String filePath;


    private DownloadNotifier channelNotifier;
    private CompatDownloadNotifier legacyNotifier;
    private XPageUpdateEntity updateEntity;
    /**
     * Last progress shown and when it was shown, used to throttle notification updates; start
     * resets both.
     */
    private int lastProgress = 0;
    private long lastProgressTime = 0L;

    private static UpdateManager instance;

    /**
     * The constructor is public, so each new instance runs init again and rewrites the static
     * paths.
     */
    public UpdateManager() {
        init();
    }

    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls build
     * only one.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    private void init() {
        fileDir = FileUtils.getDownloadDir(App.getInstance().app);
        filePath = fileDir + File.separator + fileName;
        // Only one of the two notifiers is created, and every later use checks the same version
        // condition to pick the one that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelNotifier = new DownloadNotifier();
        } else {
            legacyNotifier = new CompatDownloadNotifier();
        }
    }

    /**
     * 开始更新，用于供外部调用
     *
     * @param updateEntity
     */
    public void start(XPageUpdateEntity updateEntity) {
        this.updateEntity = updateEntity;
        // A null entity is still stored, and the call ends without any notification.
        if (this.updateEntity == null) {
            return;
        }
        try {
            // Resetting the throttle state lets the first progress update of this run show at
            // once.
            lastProgress = 0;
            lastProgressTime = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Cancelling first clears any finish state left from an earlier run before the
                // start state is shown.
                channelNotifier.cancelNotification(NOTIFY_ID);
                channelNotifier.showStart(NOTIFY_ID, ApkInstaller.launchPendingIntent(REQUEST_CODE));
            } else {
                legacyNotifier.cancelNotification(NOTIFY_ID);
                legacyNotifier.showStart(NOTIFY_ID, ApkInstaller.launchPendingIntent(REQUEST_CODE));
            }
            download();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void download() {
        if (this.updateEntity == null) {
            return;
        }
        // The download writes to this same fixed path, so an earlier file is either reused here or
        // replaced.
        final File file = new File(filePath);
        try {
            /*如果文件已存在且MD5与签名校验通过，直接安装*/
            if (file.exists() && FileUtils.getMd5(file).equals(this.updateEntity.md5)) {
                // Reached only when the file exists and its MD5 equals the entity's; if getMd5
                // throws, the catch below lets control fall through to a fresh download.
                if (verifySignature(file)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        channelNotifier.showFinish(NOTIFY_ID, 1, ApkInstaller.installPendingIntent(filePath, REQUEST_CODE));
                    } else {
                        legacyNotifier.showFinish(NOTIFY_ID, 1, ApkInstaller.installPendingIntent(filePath, REQUEST_CODE));
                    }
                    // On this cached path success is reported and the install starts without any
                    // network use.
                    UpdateReporter.reportSuccess(updateEntity.md5);
                    ApkInstaller.installApk(App.getInstance().app, file);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no download URL, the run ends in finish state 2 with a relaunch intent.
        if (TextUtils.isEmpty(this.updateEntity.app_url)) {
            ToastUtils2.showToast("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelNotifier.showFinish(NOTIFY_ID, 2, ApkInstaller.launchPendingIntent(REQUEST_CODE));
            } else {
                legacyNotifier.showFinish(NOTIFY_ID, 2, ApkInstaller.launchPendingIntent(REQUEST_CODE));
            }
            return;
        }
        /*开始下载*/
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Writes to fileDir with fileName, which is the same file checked above.
                NetHelper
                        .getInstance()
                        .downLoadFile()
                        .fileName(fileName)
                        .dir(fileDir)
                        .url(updateEntity.app_url)
                        .buildEvent()
                        .backOnMain(true)
                        .downLoad(new DownloadProgressCallback() {
                            @Override
                            public void onComplete() {
                                // The downloaded APK must be signed with the same certificate as
                                // the running app; otherwise it is reported as a failure and
                                // finish state 3 offers only a relaunch.
                                if (!verifySignature(file)) {
                                    UpdateReporter.reportFailure(file, "", updateEntity);
                                    /*签名校验未通过，提示用户错误*/
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        channelNotifier.showFinish(NOTIFY_ID, 3, ApkInstaller.launchPendingIntent(REQUEST_CODE));
                                    } else {
                                        legacyNotifier.showFinish(NOTIFY_ID, 3, ApkInstaller.launchPendingIntent(REQUEST_CODE));
                                    }
                                    return;
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    channelNotifier.showFinish(NOTIFY_ID, 1, ApkInstaller.installPendingIntent(filePath, REQUEST_CODE));
                                } else {
                                    legacyNotifier.showFinish(NOTIFY_ID, 1, ApkInstaller.installPendingIntent(filePath, REQUEST_CODE));
                                }
                                /*自动进行安装*/
                                ApkInstaller.installApk(App.getInstance().app, file);
                                UpdateReporter.reportSuccess(updateEntity.md5);
                            }

                            @Override
                            public void onProgress(long downloadSize, long total, long speed) {
                                super.onProgress(downloadSize, total, speed);
                                /*下载进度变更，进行进度通知*/
                                if (downloadSize > 0 && total > 0) {
                                    // Example: 5,000,000 of 50,000,000 bytes gives 10; 100,000 of
                                    // 50,000,000 gives 0, which is raised to 1 so the first update
                                    // shows some progress.
                                    int progress = (int) (downloadSize * 100 / total);
                                    if (progress == 0) {
                                        progress = 1;
                                    }
                                    long time = System.currentTimeMillis() - lastProgressTime;
                                    // An update is dropped unless the percentage rose by at least
                                    // one and more than 1000 ms passed since the last one shown;
                                    // the first update of a run always passes because
                                    // lastProgressTime starts at 0.
                                    if (progress - lastProgress < 1 || time <= 1000) {
                                        return;
                                    }
                                    lastProgress = progress;
                                    lastProgressTime = System.currentTimeMillis();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        channelNotifier.showProgress(NOTIFY_ID, progress);
                                    } else {
                                        legacyNotifier.showProgress(NOTIFY_ID, progress);
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // A failed download ends in finish state 2 with a relaunch intent
                                // and is then reported with the exception message.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    channelNotifier.showFinish(NOTIFY_ID, 2, ApkInstaller.launchPendingIntent(REQUEST_CODE));
                                } else {
                                    legacyNotifier.showFinish(NOTIFY_ID, 2, ApkInstaller.launchPendingIntent(REQUEST_CODE));
                                }
                                /*上报下载失败日志,上报统计信息*/
                                UpdateReporter.reportFailure(file, e.getMessage(), updateEntity);
                                super.onFail(e);
                            }
                        });
            }
        }).onIoThread().execute();
    }

    /**
     * 校验文件签名
     *
     * @param file
     * @return
     */
    private boolean verifySignature(File file) {
        // A null or missing file always fails the check.
        if (file != null && file.exists()) {
            boolean result = false;
            try {
                // The app's own signing certificates are read from the installed package, and only
                // the first one is compared.
                Signature[] signs = App.getInstance().app.getPackageManager().getPackageInfo(AppUtils.getAppPackageName(), PackageManager.GET_SIGNATURES).signatures;
                Signature sign = signs[0];
                PackageInfo info = App.getInstance().app.getPackageManager()
                        .getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                // requireNonNull turns an unreadable archive into an exception, which the catch
                // below turns into false.
                Signature apkSign = Objects.requireNonNull(info).signatures[0];
                if (sign != null && apkSign != null) {
                    // Certificates are compared by the MD5 string of their bytes, so equal
                    // certificates give equal strings.
                    String sign1 = MD5Utils.encode(sign.toByteArray());
                    String sign2 = MD5Utils.encode(apkSign.toByteArray());
                    result = sign1.equals(sign2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        return false;
    }
}
