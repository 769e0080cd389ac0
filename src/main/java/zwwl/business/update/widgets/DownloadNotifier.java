/*
 * Reports download state in the status bar with the platform Notification.Builder, following the
 * same start, progress and finish flow as the compat notifier. Each builder is created against
 * channel "10001", and createBuilder registers that channel at minimum importance first, so every
 * notice depends on createChannel having run. The last posted id is kept so a progress update
 * under a new id cancels the old notice. Posting and cancelling go through the NotificationManager
 * obtained in the constructor.
 */
package zwwl.business.update.widgets;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;

import component.toolkit.utils.App;

import zwwl.business.update.R;

public class DownloadNotifier {

    /**
     * Last id used by showStart or showProgress; 0 means no notice has been tracked yet.
     */
    private int notificationId = 0;
    private Context context = null;
    private NotificationManager manager = null;

    public DownloadNotifier() {
       context = App.getInstance().app;
       manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    /**
     * 开始下载事件
     *
     */
    public void showStart(int id, PendingIntent pi) {
        notificationId = id;
        Notification.Builder builder = createBuilder();
        // Starts the bar at 1 of 100 so it is visible before the first update.
        builder.setProgress(100, 1, false);
        builder.setContentTitle(context.getText(R.string.update_download_update));
        builder.setContentText(context.getText(R.string.update_downloading));
        postNotification(id, builder.build());
    }

    public Notification.Builder createBuilder() {
        // Registers the channel on every call; the id must match the one passed to the builder
        // below.
        createChannel();
        Notification.Builder builder = new Notification.Builder(App.getInstance().app, "10001");
        builder.setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_image_zhuge_logo)
                .setOngoing(true);
        return builder;
    }

    /**
     * 更新进度事件
     *
     */
    public void showProgress(int id, int progress) {
        // A different positive previous id is cancelled first: after id 3, showProgress(4, …)
        // removes 3.
        if (notificationId > 0 && notificationId != id) {
            manager.cancel(notificationId);
        }
        notificationId = id;
        try {
            Notification.Builder builder = createBuilder();
            builder.setContentTitle("下载中");
            // Only 1 to 99 shows a determinate bar; 0, 100 or out-of-range values remove the bar
            // with max 0.
            if (progress > 0 && progress < 100) {
                builder.setProgress(100, progress, false);
            } else {
                builder.setProgress(0, 0, false);
            }
            Notification notification = builder.build();
            // Keeps the in-progress notice from being swiped away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            postNotification(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载结束事件
     *
     */
    public void showFinish(int id, int reason, PendingIntent pi) {
        Notification.Builder builder = createBuilder();
        String title = "";
        // Codes 1, 2, 0 and 3 select the finish, fail, cancel and wrongful-package strings; other
        // codes produce an empty title.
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
        // Overwrites all flags, dropping the ongoing state so the finished notice can be
        // dismissed.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        postNotification(id, notification);
    }

    public void createChannel() {
        // The id "10001" ties this channel to the builders above, and IMPORTANCE_MIN keeps these
        // notices low in the shade.
        NotificationChannel channel = new NotificationChannel("10001", "Channel1", NotificationManager.IMPORTANCE_MIN);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        manager.createNotificationChannel(channel);
    }

    private void postNotification(int id, Notification notification) {
        // No manager means nothing is posted.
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
