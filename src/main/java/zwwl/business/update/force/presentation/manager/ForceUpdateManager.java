/*
 * Decides from an XPageUpdateEntity whether this device should be offered an update and whether it
 * is mandatory, and drives the APK download. checkUpdate stores the entity in the shared instance,
 * so isUpdateRequired, startDownload and getEntity act on the last entity passed in; before that
 * call they see null. shouldUpdate filters by the enable flag, manufacturer, SDK level, model and
 * channel before it compares versions, while isUpdateRequired can raise the entity's isForce to 1
 * from a version-code threshold. startDownload reuses a cached APK whose MD5 and signature match;
 * otherwise it downloads on a background thread and reports progress, completion or errors through
 * a DownloadListener.
 */
package zwwl.business.update.force.presentation.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import business.interfaces.IAppUpdateManager;

import component.net.NetHelper;
import component.net.callback.DownloadProgressCallback;
import component.thread.ThreadManager;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.AppUtils;
import component.toolkit.utils.encrypt.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import uniform.custom.utils.ArrayUtils;
import uniform.custom.utils.DeviceInfoUtils;
import uniform.custom.utils.StorageUtils;

import zwwl.business.update.apk.UpdateReporter;
import zwwl.business.update.download.UpdateManager;
import zwwl.business.update.force.data.model.XPageUpdateEntity;
import zwwl.business.update.force.presentation.view.callback.DownloadListener;

public class ForceUpdateManager {
    private volatile static ForceUpdateManager instance = null;
    /**
     * Set true while progress arrives, and false on cancel, failure or a rejected signature.
     */
    private static boolean downloading = false;
    /**
     * Last forwarded percentage and its time in milliseconds since the download started;
     * onProgress uses them to throttle listener updates.
     */
    private float lastProgress = 0f;
    private float lastProgressTime = 0f;
    private XPageUpdateEntity entity;

    private ForceUpdateManager() {
    }

    /**
     * Creates the shared instance on first use; every caller after that gets the same object and
     * its stored entity.
     */
    public static ForceUpdateManager getInstance() {
        if (instance == null) {
            instance = new ForceUpdateManager();
        }
        return instance;
    }

    /**
     * 检测升级
     */
    public void checkUpdate(XPageUpdateEntity forceUpdateEntity, IAppUpdateManager.UpdateManagerCallBack callBack) {
        dispatchCheck(forceUpdateEntity, callBack);
    }


    /**
     * Stores the entity before evaluating anything, because both checks read the field. Any
     * exception, such as a null channelId reaching splitChannels, is reported as (false, false).
     */
    private void dispatchCheck(XPageUpdateEntity x5UpdateEntity, IAppUpdateManager.UpdateManagerCallBack callBack) {
        try {
            this.entity = x5UpdateEntity;
            if (callBack != null)
                callBack.updateCallBack(shouldUpdate(), isUpdateRequired());
            // Runs even when there is no callback, so the isForce promotion in isUpdateRequired
            // still applies to the stored entity.
            isUpdateRequired();
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null)
                callBack.updateCallBack(false, false);
        }
    }

    private boolean shouldUpdate() {
        if (entity == null) {
            return false;
        }

        if (entity.isEnable == 0) {
            return false;
        }
        // Each filter below returns false on the first mismatch, and the channel and version
        // checks come last.
        String[] entityChannels = splitChannels(entity.channelId);

        // A non-empty whitelist takes precedence and the blacklist is then ignored; a null
        // blacklist parses to an empty list and excludes nobody. Entries are matched exactly after
        // lowercasing, so "xiaomi, huawei" yields " huawei", which never matches.
        if (TextUtils.isEmpty(entity.phoneManufacturerWhite)) {//无白名单
            if (parseLowerList(entity.phoneManufacturerBlack).contains(Build.MANUFACTURER.toLowerCase())) {//不为空，说明在黑名单内
                return false;
            }
        } else {
            if (!parseLowerList(entity.phoneManufacturerWhite).contains(Build.MANUFACTURER.toLowerCase())) {//不为空，说明不在白名单内
                return false;
            }
        }

        if (TextUtils.isEmpty(entity.phoneSdkIntWhite)) {//无白名单
            // The toLowerCase applies only to the empty string, so this compares the plain SDK
            // number. For example, "29,30" as a blacklist excludes a device on SDK 30.
            if (parseLowerList(entity.phoneSdkIntBlack).contains(Build.VERSION.SDK_INT + "".toLowerCase())) {//不为空，说明在黑名单内
                return false;
            }
        } else {
            if (!parseLowerList(entity.phoneSdkIntWhite).contains(Build.VERSION.SDK_INT + "".toLowerCase())) {//不为空，说明不在白名单内
                return false;
            }
        }
        if (TextUtils.isEmpty(entity.phoneModelWhite)) {//无白名单
            List<String> blackList = parseLowerList(entity.phoneModelBlack);
            // The model is tried both as reported and with its spaces removed, so a device
            // reporting "Pixel 5" matches either "pixel 5" or "pixel5".
            if (blackList.contains((Build.MODEL + "").toLowerCase())
                    || blackList.contains((Build.MODEL + "").replaceAll(" ", "").toLowerCase())) {//不为空，说明在黑名单内
                return false;
            }
        } else {
            List<String> blackList = parseLowerList(entity.phoneModelWhite);
            if (!blackList.contains((Build.MODEL + "").toLowerCase())
                    && !blackList.contains((Build.MODEL + "").replaceAll(" ", "").toLowerCase())) {//不为空，说明不在白名单内
                return false;
            }
        }
        // Channel IDs must match exactly: case-sensitive, with no trimming.
        if (containsChannel(entityChannels, MarketChannelHelper.getInstance(App.getInstance().app).getChannelID())) {
            if (entity != null) {
                PackageInfo packageInfo = DeviceInfoUtils.getPackageInfo3(App.getInstance().app);
                String versionName = packageInfo.versionName;
                int currentVersion = 0;
                try {
                    // These parses succeed only for purely numeric dotted names, for example
                    // "1.2.3" becoming 123. A name like "1.0-beta" throws here, and the method
                    // returns false.
                    currentVersion = !TextUtils.isEmpty(versionName) ? Integer.valueOf(versionName.replace(".", "")) : 0;
                    int downloadUrlVersion = !ArrayUtils.isEmpty(new String[]{entity.version}) ? Integer.valueOf(entity.version.replace(".", "")) : 0;
                    // For example, installed "1.9.9" against remote "2.0" gives true.
                    return isNewerVersion(versionName, entity.version);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return false;
                }

            }
            return false;
        }
        return false;
    }

    /**
     * Has a side effect: when the installed version code is at or below forceUpdateVersioncode,
     * for example 105 against 110, isForce is set to 1 on the shared entity and stays 1. The
     * update counts as required only if the remote version is also newer.
     */
    public boolean isUpdateRequired() {
        if (entity != null) {
            PackageInfo packageInfo = DeviceInfoUtils.getPackageInfo3(App.getInstance().app);
            String versionName = packageInfo.versionName;
            int currentVersion = 0;
            try {
                currentVersion = !TextUtils.isEmpty(versionName) ? Integer.valueOf(versionName.replace(".", "")) : 0;
                int downloadUrlVersion = !ArrayUtils.isEmpty(new String[]{entity.version}) ? Integer.valueOf(entity.version.replace(".", "")) : 0;
                if (DeviceInfoUtils.getVersionCode(App.getInstance().app) <= entity.forceUpdateVersioncode) {
                    entity.isForce = 1;
                }
                return isNewerVersion(versionName, entity.version) && entity.isForce != 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void startDownload(final Activity activity, final DownloadListener listener) {
        // An update that is not mandatory is handed to UpdateManager, and the listener is never
        // called on this path.
        if (!isUpdateRequired()) {
            UpdateManager.getInstance().start(entity);
            return;
        }
        // Resets the throttle so that a new download reports from zero.
        lastProgress = 0f;
        lastProgressTime = 0;
        final long startTime = System.currentTimeMillis();
        final String dir = StorageUtils.getDownloadDir(activity);
        // A fixed file name means each download overwrites the last one, and the cache check below
        // looks at that same file.
        final File file = new File(dir, "zwwl.apk");

        try {
            if (file.exists()) {
                String newFileMd5 = StorageUtils.getFileMd5(file);
                // Prefixing with "" turns a null digest into the text "null" rather than throwing.
                if (("" + newFileMd5).equals(entity.md5)) {
                    // A cached file must also pass the signature check. In that case onComplete
                    // runs at once on the caller's thread and nothing is downloaded.
                    if (verifySignature(file)) {
                        listener.onComplete(file.getAbsolutePath(), file);
                        return;
                    }
                }
            }
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    NetHelper.getInstance().downLoadFile().fileName("zwwl.apk").dir(dir).url(entity.app_url).buildEvent().backOnMain(true).downLoad(new DownloadProgressCallback() {
                        @Override
                        public void onComplete() {
                            //校验签名
                            if (!verifySignature(file)) {
                                // A signature mismatch is always reported, but it blocks
                                // installation only when isNeedCheckSignature is 1. Otherwise it
                                // falls through to the success path.
                                UpdateReporter.reportFailure(file, "", entity);
                                if (entity.isNeedCheckSignature == 1) {
                                    downloading = false;
                                    listener.onError(-1, "apk校验失败");
                                    return;
                                }
                            }
                            UpdateReporter.reportSuccess(entity.md5);
                            listener.onComplete(file.getAbsolutePath(), file);
                        }

                        @Override
                        public void onProgress(long progress, long total, long speed) {
                            super.onProgress(progress, total, speed);
                            downloading = true;
                            if (progress > 0 && total > 0) {
                                // This is integer division before the conversion to float; for
                                // example, 5,000,000 of 16,000,000 bytes gives 31.
                                float progressInt = (progress * 100) / total;
                                long currentTime = System.currentTimeMillis() - startTime;
                                // Forwards progress only when the percentage has risen by at least
                                // 1 and at least 1000 ms have passed since the last forwarded
                                // update. Because lastProgressTime starts at 0, nothing is
                                // forwarded in the first second.
                                if (progressInt - lastProgress >= 1 && currentTime - lastProgressTime >= 1 * 1000) {
                                    lastProgress = progressInt;
                                    lastProgressTime = currentTime;
                                    listener.onProgress(progress, total);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            downloading = false;
                            listener.onError(-1, "下载取消");
                            super.onCancel();
                        }

                        @Override
                        public void onFail(Exception ex) {
                            downloading = false;
                            listener.onError(-1, "下载失败");
                            UpdateReporter.reportFailure(file, ex.getMessage(), entity);
                            super.onFail(ex);
                        }
                    });

                }
            }).onBackground().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("2.0" is newer than "1.9.9"); a missing
     * part counts as 0. Non-numeric parts throw NumberFormatException, as the callers expect.
     */
    public static boolean isNewerVersion(String current, String remote) {
        String[] cur = TextUtils.isEmpty(current) ? new String[0] : current.split("\\.");
        String[] rem = TextUtils.isEmpty(remote) ? new String[0] : remote.split("\\.");
        for (int i = 0; i < Math.max(cur.length, rem.length); i++) {
            int c = i < cur.length ? Integer.parseInt(cur[i].trim()) : 0;
            int r = i < rem.length ? Integer.parseInt(rem[i].trim()) : 0;
            if (c != r) {
                // The first part that differs decides the result; equal versions such as "1.2" and
                // "1.2.0" are not newer.
                return c < r;
            }
        }
        return false;
    }

    /**
     * Plain case-sensitive equality, so a null id never matches.
     */
    public static boolean containsChannel(String[] channels, String id) {
        for (String channle : channels) {
            if (channle.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public String[] splitChannels(String channelString) {
        // A null string throws NullPointerException; an empty string yields one empty element.
        return channelString.split(",");
    }


    /**
     * Null gives an empty list. Entries are lowercased but not trimmed, so they must match the
     * device value exactly.
     */
    public List<String> parseLowerList(String string) {
        if (string == null) return new ArrayList<>();
        String lowerCaseStr = string.toLowerCase();
        String[] spletList = lowerCaseStr.split(",");
        return new ArrayList<String>(Arrays.asList(spletList));
    }

    public XPageUpdateEntity getEntity() {
        return entity;
    }


    /**
     * 校验签名
     *
     * @param file 存在sd卡的路径
     * @return true 校验成功
     */
    private boolean verifySignature(File file) {
        boolean isValid = false;
        try {
            // Compares the first signer of the installed app with the first signer of the
            // downloaded archive, using the MD5 of each signature's bytes. An unparseable archive
            // makes requireNonNull throw, and any exception here results in false.
            Signature sig = App.getInstance().app.getPackageManager().getPackageInfo(AppUtils.getAppPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            Signature sig1 = Objects.requireNonNull(App.getInstance().app.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES)).signatures[0];
            if (sig != null && sig1 != null) {
                isValid = MD5Utils.encode(sig.toByteArray()).equals(MD5Utils.encode(sig1.toByteArray()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }
}
