/*
 * Keeps a foreground notification up during lecture playback and lets its close button end it.
 * startPlayback sends a start action with the lecture id and a parcelable VideoView, and
 * onStartCommand posts an ongoing notification built from RemoteViews that show the title and a
 * close button. The close button's PendingIntent sends a stop action back to this service, which
 * tells any listener with code 2 and then stops. quitPlayback stops without calling the listener.
 * A bound client sets that listener through PlaybackBinder.
 */
package la.xinghui.hailuo.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.utils.NotifyUtil;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.ui.lecture.replay.LecturePlaybackActivity;

public class LecturePlayBackService extends Service {
    /**
     * One binder for every client; setting a listener replaces any earlier one.
     */
    private PlaybackBinder binder = new PlaybackBinder();
    private VideoView videoView;
    /**
     * Both inflate the same layout once and are reused; bindViews refreshes their title and close
     * action on every build.
     */
    private RemoteViews collapsedView, expandedView;
    private PlaybackActionListener listener;

    public interface PlaybackActionListener {
        void onAction(int action);
    }


    private RemoteViews buildCollapsedView() {
        if (collapsedView == null) {
            collapsedView = new RemoteViews(getPackageName(), R.layout.remote_view_video_player);
        }
        bindViews(collapsedView);
        return collapsedView;
    }

    /**
     * The PendingIntent targets this service, so a tap arrives in onStartCommand with the given
     * action.
     */
    private PendingIntent createActionIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        return PendingIntent.getService(this, 0, intent, 0);
    }


    private RemoteViews buildExpandedView() {
        if (expandedView == null) {
            expandedView = new RemoteViews(getPackageName(), R.layout.remote_view_video_player);
        }
        bindViews(expandedView);
        return expandedView;
    }

    /**
     * Passing true removes the notification along with leaving foreground state.
     */
    private void stopPlaybackService() {
        stopForeground(true);
        stopSelf();
    }


    public class PlaybackBinder extends Binder {
        public void setListener(PlaybackActionListener listener) {
            LecturePlayBackService.this.listener = listener;
        }
    }


    private void showNotification() {
        startForegroundNotification();
    }

    /**
     * startForegroundService requires the service to call startForeground shortly after starting;
     * the start action does so through showNotification.
     */
    public static void startPlayback(Context context, String lectureId, VideoView videoView) {
        Intent intent = new Intent();
        intent.setAction("com.yj.gs.playback.start");
        intent.setPackage(context.getPackageName());
        intent.putExtra("LECTURE_ID", lectureId);
        intent.putExtra("VIDEO_DATA", videoView);
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Uses startService because the service is expected to be running already.
     */
    public static void quitPlayback(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yj.gs.playback.quit");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    private void startForegroundNotification() {
        // A fixed id means repeated starts replace the same notification instead of adding new
        // ones.
        int notificationId = 109;
        Intent intent = new Intent(this, LecturePlaybackActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // These flags bring an existing task to the front rather than stacking a new copy of the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyUtil notifyUtil = new NotifyUtil(this, NotificationManager.IMPORTANCE_LOW);
        Notification notification = notifyUtil
                .setContentIntent(pendingIntent)
                .setCustomContent(buildExpandedView())
                .setCustomBigContent(buildCollapsedView())
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .getNotification("", "", R.drawable.app_alpha_icon);
        startForeground(notificationId, notification);
    }

    private void bindViews(RemoteViews views) {
        // The title is only set when video data came with the last command; stop and quit intents
        // carry none.
        if (videoView != null) {
            views.setTextViewText(R.id.text_view_name, videoView.title);
        }
        views.setOnClickPendingIntent(R.id.button_close, createActionIntent("com.yj.gs.playback.stop"));
        views.setImageViewResource(R.id.image_view_close, R.drawable.ic_remote_view_close);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlaybackService();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commands without an intent or action are ignored and the system is told not to restart
        // for them.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        intent.getStringExtra("LECTURE_ID");
        // Overwritten on every command, so stop and quit leave it null.
        videoView = intent.getParcelableExtra("VIDEO_DATA");
        String action = intent.getAction();
        if (action.equals("com.yj.gs.playback.start")) {
            showNotification();
        } else if (action.equals("com.yj.gs.playback.stop")) {
            if (listener != null) {
                // Without a registered listener the service just stops; with one, code 2 is
                // delivered first.
                listener.onAction(2);
            }
            stopPlaybackService();
        } else if (action.equals("com.yj.gs.playback.quit")) {
            stopPlaybackService();
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }
}
