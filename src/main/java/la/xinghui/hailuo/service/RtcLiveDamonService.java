/*
 * Keeps a low-importance ongoing foreground notification while a lecture is running. startDaemon
 * sends a start action with the lecture id through startForegroundService, and onStartCommand
 * posts the notification, whose tap opens RtcLectureEntryActivity for that lecture. A stop action,
 * or destroying the service through stopDaemon, removes the notification and stops the service.
 */
package la.xinghui.hailuo.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.utils.NotifyUtil;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;

public class RtcLiveDamonService extends Service {
    private String lectureId;

    private void startForegroundDaemon() {
        // A fixed id means a second start replaces the existing notification.
        int notificationId = 88;
        Intent intent = new Intent(this, RtcLectureEntryActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        // Request code 0 reuses one PendingIntent, so FLAG_UPDATE_CURRENT is what makes it carry
        // the newest lecture id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyUtil notifyUtil = new NotifyUtil(this, NotificationManager.IMPORTANCE_LOW);
        Notification notification = notifyUtil
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .getNotification("Bookr正在运行中", "", R.drawable.app_alpha_icon);
        startForeground(notificationId, notification);
    }


    private void stopForegroundDaemon() {
        stopForeground(true);
        stopSelf();
    }

    public static void startDaemon(Context context, String lectureId) {
        Intent intent = new Intent();
        intent.setAction("com.yj.gs.damon.start");
        intent.setPackage(context.getPackageName());
        intent.putExtra("LECTURE_ID", lectureId);
        ContextCompat.startForegroundService(context, intent);
    }


    /**
     * stopService destroys the service without calling onStartCommand, so the notification is
     * removed by onDestroy rather than by the stop branch.
     */
    public static void stopDaemon(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yj.gs.damon.stop");
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForegroundDaemon();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ignores commands without an intent or action and asks the system not to restart for
        // them.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        // Read on every command, so a stop intent without the extra sets the id to null.
        lectureId = intent.getStringExtra("LECTURE_ID");
        String action = intent.getAction();
        if (action.equals("com.yj.gs.damon.start")) {
            startForegroundDaemon();
        } else if (action.equals("com.yj.gs.damon.stop")) {
            stopForegroundDaemon();
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }
}
