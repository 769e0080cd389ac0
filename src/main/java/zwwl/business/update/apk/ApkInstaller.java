/*
 * Builds intents that either open an APK file in the system package installer or bring the app's
 * own launcher activity forward. It returns them as PendingIntents for notifications, or starts
 * the install directly. On Android N and later the APK is exposed through a FileProvider content
 * URI with a read grant, and on older versions as a plain file URI. The application context comes
 * from App.getInstance().app.
 */
package zwwl.business.update.apk;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import component.thread.ThreadManager;
import component.toolkit.utils.App;

import java.io.File;

public class ApkInstaller {
    /**
     * Must match the authority of a FileProvider declared for this app, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "zwwl.business.update.fileprovider";
    /**
     * 安装PendingIntent
     *
     * @param filePath    文件路径
     * @param requestCode 请求码
     */
    public static PendingIntent installPendingIntent(String filePath, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The installer reads the file through the content URI, so it needs this temporary
            // read grant.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(App.getInstance().app, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // Needed because the activity is started from outside an activity task, such as from a
        // notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and an
        // equal intent is returned unchanged.
        return PendingIntent.getActivity(App.getInstance().app, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 启动PendingIntent
     *
     * @param requestCode 请求码
     */
    public static PendingIntent launchPendingIntent(int requestCode) {
        Application appContext = App.getInstance().app;
        // Starts from the intent of the app's own launcher activity, and the next line switches
        // its action to VIEW.
        Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        launchIntent.setAction(Intent.ACTION_VIEW);
        // CLEAR_TOP together with SINGLE_TOP brings an existing launcher activity forward instead
        // of stacking a new one.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code.
        return PendingIntent.getActivity(App.getInstance().app, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 安装apk
     *
     * @param context 上下文
     * @param apkFile apk文件
     */
    public static void installApk(final Context context, final File apkFile) {
        // The intent is built and started on the main thread through ThreadManager, so callers on
        // any thread can use this.
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }).onMainThread().execute();
    }


}
