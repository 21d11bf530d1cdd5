/*
 * Wraps one NotificationCompat.Builder per instance, on a channel whose id comes from the
 * importance value. Setters change that builder and return this for chaining. getNotification and
 * notifyProgress set the title, text and icon last and then build. Options set earlier on the same
 * instance, including a progress bar, carry into later notifications.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * 通知构建：按 importance 建一个通知渠道，链式设置后 getNotification 取得通知，
 * 或直接用 notifyProgress 发出进度通知。
 */
public class NotifyUtil {

    private final Context context;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public NotifyUtil(Context context, int importance) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // There is one channel per importance level; importance 3 gives "channel_3", so instances
        // with equal importance share it.
        String channelId = "channel_" + importance;
        // On older versions no channel is created, but the same id is still passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(channelId, "通知", importance);
            manager.createNotificationChannel(channel);
        }
        this.builder = new NotificationCompat.Builder(context, channelId);
    }

    public NotifyUtil setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public NotifyUtil setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public NotifyUtil setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public NotifyUtil setCustomContent(RemoteViews views) {
        builder.setCustomContentView(views);
        return this;
    }

    public NotifyUtil setCustomBigContent(RemoteViews views) {
        builder.setCustomBigContentView(views);
        return this;
    }

    public Notification getNotification(String title, String content, int smallIcon) {
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon);
        // Building does not post the notification; the caller must hand the result to a
        // NotificationManager.
        return builder.build();
    }

    /** 发出(或更新) id 对应的进度通知 */
    public void notifyProgress(int id, String title, String content, int smallIcon, int max, int progress) {
        // setOnlyAlertOnce stops repeated updates from alerting again. The false flag makes the
        // bar determinate: max 100 and progress 40 shows 40 percent.
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setOnlyAlertOnce(true)
                .setProgress(max, progress, false);
        if (manager != null) {
            // Posting again with the same id updates the existing notification in place.
            manager.notify(id, builder.build());
        }
    }

    public void cancel(int id) {
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
