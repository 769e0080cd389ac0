/*
 * Downloads a patch into the app cache and hands it to TinkerManager.loadPatch once it is
 * complete. downloadPatch makes sure the cache subdirectory exists and stores the URL and md5 in a
 * shared static PatchInfo. It then submits a background download unless the downloading flag is
 * set. The flag is raised by progress callbacks and cleared on completion, cancel or failure. The
 * callbacks read patchInfo when they fire, so they use whatever values the most recent call
 * stored.
 */
package zwwl.business.hotfix.tinker;

import android.util.Log;

import component.net.NetHelper;
import component.net.callback.DownloadProgressCallback;
import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

import java.io.File;

import zwwl.business.hotfix.data.PatchInfo;

public class PatchDownloader {
    private static PatchInfo patchInfo = new PatchInfo();
    public static String patchDir;
    /**
     * While the download runs this holds the speed argument passed to onProgress, not a
     * percentage; it becomes 100 on completion.
     */
    public static float progress = 0;

    /**
     * Becomes true only on the first onProgress callback, not when the task is submitted.
     */
    private static boolean downloading = false;

    /**
     *
     * @param md5Value          补丁文件的md5
     * @param downloadUrl       补丁文件的下载地址
     */
    public static void downloadPatch(String md5Value, String downloadUrl) {
        LogUtils.d("===热修复===run===md5===" + md5Value + ",url===" + downloadUrl);
        createPatchDir();
        // These are overwritten even while a download is running, so a running download's
        // completion loads its file with the md5 from the latest call.
        patchInfo.downloadUrl = downloadUrl;
        patchInfo.md5 = md5Value;
        if (!downloading){
            try {
                downloadAndInstall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static void createPatchDir() {
        // The path ends in "/tpatch/" under the cache directory. mkdir creates only this last
        // level, which is enough because the cache directory itself exists.
        patchDir = App.getInstance().app.getCacheDir().getAbsolutePath().concat("/tpatch/");
        File dirFile = new File(patchDir);
        try {
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void downloadAndInstall() {
        Log.d("TinkerService", "");
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The name must match the fileName given to the downloader, so that onComplete
                // loads the file that was actually written.
                final File patchApk = new File(patchDir, "tpatch.apk");
                NetHelper.getInstance().downLoadFile().fileName("tpatch.apk").dir(patchDir)
                        .url(patchInfo.downloadUrl).buildEvent().backOnMain(true).downLoad(new DownloadProgressCallback() {
                    @Override
                    public void onComplete() {
                        downloading = false;
                        Log.d("TinkerService", "Patch下载成功开始安装");
                        progress = 100f;
                        // The md5 is read here, at completion, rather than when the download
                        // began.
                        TinkerManager.loadPatch(patchApk.getAbsolutePath(), patchInfo.md5);
                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength, long speed) {
                        super.onProgress(currentLength, totalLength, speed);
                        downloading = true;
                        progress = speed;
                    }

                    @Override
                    public void onCancel() {
                        downloading = false;
                        super.onCancel();
                    }

                    @Override
                    public void onFail(Exception e) {
                        downloading = false;
                        super.onFail(e);
                    }
                });
            }
        }).build().execute();
    }
}
