/*
 * Posts new-message notifications under one fixed id and channel, so each post replaces the
 * previous one. While any tag is registered through addTag, posting is skipped. Each addTag needs
 * a matching removeTag, or notifications stay suppressed. cancelNotification removes that single
 * notification.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * 新消息的系统通知。页面在前台时用 addTag 登记(onPause 时 removeTag)，
 * 有登记的页面在前台时不再弹出系统通知。
 */
public class NotificationUtils {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "chat_message";
    /**
     * Accessed only through synchronized static methods that share the class lock. Because it is a
     * HashSet, adding one tag twice needs only one remove.
     */
    private static final Set<String> tags = new HashSet<>();

    public static synchronized void addTag(String tag) {
        tags.add(tag);
    }

    public static synchronized void removeTag(String tag) {
        tags.remove(tag);
    }

    private static synchronized boolean hasTag() {
        return !tags.isEmpty();
    }

    /** 以应用名为标题、content 为内容发出通知，点击打开应用 */
    public static void sendSystemNotification(Context context, String content) {
        // One registered tag from any screen is enough to skip posting.
        if (context == null || hasTag()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel is needed on Android 8.0 and later, and the same CHANNEL_ID is passed on
            // every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The title is the app label. The system default icon is used when the application info
        // has no icon resource, and tapping the notification dismisses it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setSmallIcon(context.getApplicationInfo().icon != 0
                        ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon)
                .setAutoCancel(true);
        if (launch != null) {
            // A missing launch intent leaves the notification without a tap action. Request code 0
            // with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
