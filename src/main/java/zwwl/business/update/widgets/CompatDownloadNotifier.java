/*
 * Shows download state in the status bar through NotificationCompat: a start notice with a small
 * progress bar, repeated progress updates, and a final auto-cancelling notice whose title is
 * picked from a reason code. The last id used is remembered, so a progress call with a different
 * id first removes the old notification. Every post and cancel goes through the
 * NotificationManager obtained from the application context in the constructor, and posting
 * failures are printed rather than thrown.
 */
package zwwl.business.update.widgets;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import component.toolkit.utils.App;

import zwwl.business.update.R;

/**
 * 基于 NotificationCompat 的通知栏下载提示
 * */
public class CompatDownloadNotifier {

    /**
     * Last id posted by showStart or showProgress; 0 means none yet, which showProgress treats as
     * nothing to cancel.
     */
    private int notificationId = 0;
    private Context context = null;
    private NotificationManager manager = null;

    public CompatDownloadNotifier() {
       context = App.getInstance().app;
       manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    /**
     * 开始下载事件
     *
     */
    public void showStart(int id, PendingIntent pi) {
        this.notificationId = id;
        NotificationCompat.Builder builder = createBuilder();
        // A value of 1 out of 100 makes the bar visible before any real progress arrives.
        builder.setProgress(100, 1, false);
        builder.setContentTitle(context.getText(R.string.update_download_update));
        builder.setContentText(context.getText(R.string.update_downloading));
        postNotification(id, builder.build());
    }

    /**
     * Each notice starts as ongoing at maximum priority; showFinish later replaces the ongoing
     * flag.
     */
    public NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance().app);
        builder.setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_image_zhuge_logo)
                .setOngoing(true);
        return builder;
    }

    public void showProgress(int id, int progress) {
        // Only a positive earlier id that differs is cancelled: 5 followed by 6 removes 5 before 6
        // is posted.
        if (this.notificationId > 0 && this.notificationId != id) {
            manager.cancel(this.notificationId);
        }
        this.notificationId = id;
        try {
            NotificationCompat.Builder builder = createBuilder();
            builder.setContentTitle("下载中");
            // Values 1 to 99 draw a determinate bar; 0, 100 or anything outside that range hides
            // the bar by passing a max of 0.
            if (progress > 0 && progress < 100) {
                builder.setProgress(100, progress, false);
            } else {
                builder.setProgress(0, 0, false);
            }
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            postNotification(this.notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFinish(int id, int reason, PendingIntent pi) {
        NotificationCompat.Builder builder = createBuilder();
        builder.setAutoCancel(true);
        String title = "";
        // 1 maps to update_download_finish, 2 to update_download_fail, 0 to update_download_cancel
        // and 3 to update_apk_wrongful; any other code leaves the title empty.
        switch (reason) {
            case 1:
                title = context.getString(R.string.update_download_finish);
                break;
            case 2:
                title = context.getString(R.string.update_download_fail);
                break;
            case 0:
                title = context.getString(R.string.update_download_cancel);
                break;
            case 3:
                title = context.getString(R.string.update_apk_wrongful);
                break;
        }
        builder.setContentTitle(title);
        if (pi !=null) builder.setContentIntent(pi);
        Notification notification = builder.build();
        // Plain assignment rather than |= clears the ongoing flag the builder set, leaving only
        // FLAG_AUTO_CANCEL so the notice can be dismissed.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        postNotification(id, notification);
    }

    private void postNotification(int id, Notification notification) {
        // Posts nothing when no NotificationManager was obtained.
        if (null == manager) return;
        try {
            manager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * cancel this notification
     * */
    public void cancelNotification(int id) {
        if (null == manager) return;
        try {
            manager.cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
