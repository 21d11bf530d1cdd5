/*
 * Runs live audio playback as a started and bound service. Callers send PLAY, PAUSE or STOP
 * intents through the static send methods, and onStartCommand routes them to loadAndStart,
 * pausePlayback or stopPlayback. Bound clients register OnPlayEventListener callbacks through
 * LiveBinder. One media player, the playState code, a Wi-Fi lock and audio focus are shared by
 * these paths and by the player callbacks. While playState is 2, message 1 on the handler reports
 * position and duration to listeners every second, and suspend begin and end events go to
 * StatsManager with the lecture id.
 */
package la.xinghui.hailuo.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.media.AudioFocusHelper;
import com.avoscloud.leanchatlib.media.live.OnPlayEventListener;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotifyUtil;
import com.yj.gs.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import la.xinghui.hailuo.entity.model.AudioLiveData;
import la.xinghui.hailuo.receiver.MediaControllerReceiver;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.videoplayer.player.VideoPlayerImpl;
import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AudioLiveService extends Service implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnInfoListener,
        AudioFocusHelper.AudioFocusable {

	private AudioFocusHelper audioFocusHelper = null;
	private AudioManager audioManager;

	/**
	 * Counts non-fatal player errors; listeners hear only every sixth one, after which the count
	 * resets to zero.
	 */
	private int errorCount;
	/**
	 * Its url feeds the player, and its lectureId and title feed stats and the notification. It is
	 * cleared on stop and destroy, so a later play needs new data.
	 */
	private AudioLiveData liveData;

	// 0 idle, 1 preparing, 2 playing, 3 paused, 4 standby
	private int playState = 0;

	/**
	 * Every state change is broadcast by walking this list. It is set to null in onDestroy, which
	 * the binder methods guard against.
	 */
	private ArrayList<OnPlayEventListener> listeners = new ArrayList<>();
	private WifiManager.WifiLock wifiLock;

	private LiveBinder binder = new LiveBinder();

	/**
	 * Created by ensurePlayer and reused across streams; only releasePlayer(true) frees it and
	 * sets it back to null.
	 */
	private AbstractMediaPlayer player = null;

	private ServiceHandler handler = new ServiceHandler(this);

	private void reportSuspendEnd() {
		// 挂起事件终结
		if (player != null && liveData != null) {
			StatsManager.getInstance().onEndMediaEvent("bookr-live-suspend", liveData.lectureId,
					System.currentTimeMillis(), 0);
		}
	}

	/**
	 * Returned from onBind so bound components can subscribe to playback events.
	 */
	public class LiveBinder extends Binder {

		public void addListener(OnPlayEventListener listener) {
			if (listeners != null) listeners.add(listener);
		}

		public void removeListener(OnPlayEventListener listener) {
			if (listeners != null) listeners.remove(listener);
		}
	}

	private void unregisterMediaReceiver() {
		ComponentName componentName = new ComponentName(this, MediaControllerReceiver.class);
		audioManager.unregisterMediaButtonEventReceiver(componentName);
	}

	/**
	 * With focus value 0 a playing stream is paused and the suspend event ended; with 1 the volume
	 * drops to 0.1; otherwise full volume returns, playback starts if stopped, and a suspend event
	 * begins. Callers must ensure player is non-null.
	 */
	private void adjustVolumeForFocus() {
		if (audioFocusHelper.getAudioFocus() == 0) {
			if (player.isPlaying()) {
				player.pause();
				if (liveData != null) {
					StatsManager.getInstance().onEndMediaEvent("bookr-live-suspend", liveData.lectureId,
							System.currentTimeMillis(), 0);
				}
			}
		} else if (audioFocusHelper.getAudioFocus() == 1) {
			player.setVolume(0.1f, 0.1f);
		} else {
			player.setVolume(1.0f, 1.0f);
			if (!player.isPlaying()) {
				player.start();
			}
			if (player != null && liveData != null) {
				StatsManager.getInstance().onBeginMediaEvent("bookr-live-suspend", liveData.lectureId,
						System.currentTimeMillis(), 0);
			}
		}
	}

	/**
	 * An existing player is reset so it can take a new source; a new one is created and wired to
	 * this service for all five player callbacks.
	 */
	private void ensurePlayer() {
		if (player != null) {
			player.reset();
		} else {
			player = new VideoPlayerImpl(this, true);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
		}
	}

	private static class ServiceHandler extends Handler {

		WeakReference<AudioLiveService> serviceRef = null;
		AudioLiveService service = null;

		public ServiceHandler(AudioLiveService service) {
			super();
			this.serviceRef = new WeakReference<AudioLiveService>(service);
			// The service is read once from the weak reference and kept in a plain field, which
			// handleMessage uses directly.
			this.service = serviceRef.get();
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
				// When playState leaves 2 the message is not posted again, so the polling loop
				// ends by itself.
				if (service.playState == 2 && service.player != null) {
						int position = (int) service.player.getCurrentPosition();
						for (int i = 0; i < service.listeners.size(); i++) {
							service.listeners.get(i).onPlaying(position, service.player.getDuration());
						}
						// 查询进度的功能
						service.handler.sendEmptyMessageDelayed(1, 1000);
					}
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	/**
	 * Creates the Wi-Fi lock, audio manager and focus helper that the playback paths use without
	 * null checks.
	 */
	@Override
	public void onCreate() {
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
	}

	public static void sendPause(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.yj.gs.live.PAUSE");
		intent.setPackage(context.getPackageName());
		// A plain start: a pause while idle or already paused shows no notification, so it must
		// not ask for startForeground.
		context.startService(intent);
	}

	/**
	 * Started as a foreground service, so the PLAY path must reach startForeground through
	 * showForegroundNotification.
	 */
	public static void sendPlay(Context context, AudioLiveData liveData) {
		Intent intent = new Intent();
		intent.setAction("com.yj.gs.live.PLAY");
		intent.setPackage(context.getPackageName());
		intent.putExtra("AUDIO_LIVE_DATA", liveData);
		ContextCompat.startForegroundService(context, intent);
	}

	public static void sendStop(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.yj.gs.live.STOP");
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	private void stop() {
		stopPlayback(false);
	}

	/**
	 * Pausing while preparing returns to idle, so a later play reopens the stream; pausing while
	 * playing moves to 3, so play resumes the same player. Either way the Wi-Fi lock and focus are
	 * given up, polling stops and listeners hear onPaused.
	 */
	private void pausePlayback() {
		if (playState == 2 || playState == 1) {
			showForegroundNotification();

			if (playState == 2) {
				player.pause();
				playState = 3;
				if (player != null && liveData != null) {
					StatsManager.getInstance().onEndMediaEvent("bookr-live-suspend", liveData.lectureId,
							System.currentTimeMillis(), 0);
				}
			} else {
				playState = 0;
			}
			releasePlayer(false);
			audioFocusHelper.giveUpAudioFocus();
			// 移除查询进度的功能
			if (handler != null) handler.removeMessages(1);
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onPaused();
			}
		} else {
			// A foreground start must still reach startForeground; the notification is kept only while paused.
			showForegroundNotification();
			// A PAUSE at idle or standby shows the notification and drops it at once; only the
			// paused state keeps it.
			if (playState != 3) stopForeground(true);
		}
	}

	/**
	 * With release false this acts only when not idle and keeps the player object. With release
	 * true it always runs, ends the suspend event, frees the player, leaves the foreground and
	 * stops the service.
	 */
	private void stopPlayback(boolean release) {
		if (playState == 2 || playState == 3 ||
				playState == 1||
				playState==4||
				release) {
			if (release && player != null && liveData != null) {
				StatsManager.getInstance().onEndMediaEvent("bookr-live-suspend", liveData.lectureId,
						System.currentTimeMillis(), 0);
			}
			playState = 0;
			liveData = null;
			releasePlayer(release);
			audioFocusHelper.giveUpAudioFocus();
			unregisterMediaReceiver();
			// 移除查询进度的功能
			if (handler != null) handler.removeMessages(1);
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onStopped();
			}
			if (release) {
				stopSelf();
			}
		}
	}

	/**
	 * Does nothing when the intent carries no lecture data; otherwise it stores the data and
	 * either plays it or enters standby.
	 */
	private void loadAndStart(Intent intent, boolean autoPlay) {
		if (intent.getParcelableExtra("AUDIO_LIVE_DATA") != null) {
			liveData = intent.getParcelableExtra("AUDIO_LIVE_DATA");
			if (autoPlay) {
				play();
			} else {
				enterStandby();
			}

		}
	}

	private void enterStandby(){
		if (liveData != null)
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onStopped();
		}
		playState = 4;
	}


	private void registerMediaReceiver() {
		ComponentName componentName = new ComponentName(this, MediaControllerReceiver
				.class);
		audioManager.registerMediaButtonEventReceiver(componentName);

	}

	/**
	 * The Wi-Fi lock is released on every call, but only with release true is the foreground
	 * dropped and the player destroyed.
	 */
	private void releasePlayer(boolean release) {
		if (release) {
			stopForeground(true);
		}
		if (release && player != null) {
			player.reset();
			player.release();
			player = null;
		}
		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {

	}

	/**
	 * End of stream returns to idle and reports onStopped, but keeps the player object for the
	 * next startPlayback.
	 */
	@Override
	public void onCompletion(IMediaPlayer mp) {
		stopForeground(true);
		releasePlayer(false);
		audioFocusHelper.giveUpAudioFocus();
		if (player != null && liveData != null) {
			StatsManager.getInstance().onEndMediaEvent("bookr-live-suspend", liveData.lectureId,
					System.currentTimeMillis(), 0);
		}
		playState = 0;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onStopped();
		}
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		// 701: buffering started, 702: buffering ended
		if (what == 701) {
			handler.removeMessages(1);
		} else if (what == 702) {
			// The hasMessages check keeps a second poll off the queue, which would report progress
			// twice a second.
			if (!handler.hasMessages(1)){
				handler.sendEmptyMessage(1);
			}
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onInfo(what, extra);
		}
		return false;
	}


	@Override
	public void onPrepared(IMediaPlayer mp) {
		// A stop or pause during preparation left playState at 0, so a late prepare is discarded
		// by stopping the player.
		if (playState == 0) {
			player.stop();
			return;
		}



		playState = 2;
		player.seekTo(0);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onStarted();
		}
		// 添加同步进度条的功能
		adjustVolumeForFocus();

		if (!handler.hasMessages(1)){
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// These two codes end the session as STOP does; other errors are only counted.
		if (what == -2 ||
				what == -2008) {
			stopPlayback(true);
			stopForeground(true);
		} else {
			errorCount++;
			if (errorCount > 5) {
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).onError(what, extra);
				}
				errorCount = 0;
			}
		}
		return true;
	}

	/**
	 * Paused and standby count as inactive.
	 */
	public boolean isActive() {
		return playState == 2 ||
				playState == 1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		playState = 0;
		releasePlayer(true);
		audioFocusHelper.giveUpAudioFocus();
		unregisterMediaReceiver();
		if (playState != 0)
			stop();
		listeners.clear();
		listeners = null;
		liveData = null;
	}

	@Override
	public void onGainedAudioFocus() {
		LogUtils.i("gained audio focus.");
		// Resumes only when neither preparing nor playing and the player is not running, as after
		// a full focus loss; otherwise returning focus only restores full volume.
		if (!isActive() && ((player == null) || !player.isPlaying())) {
			playState = 2;
			if (player != null) {
				player.start();
			}
			if (player != null && liveData != null) {
				StatsManager.getInstance().onBeginMediaEvent("bookr-live-suspend", liveData.lectureId,
						System.currentTimeMillis(), 0);
			}
			showForegroundNotification();
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onStarted();
			}
			// 同步进度条
			if (!handler.hasMessages(1)){
				handler.sendEmptyMessage(1);
			}
		} else {
			player.setVolume(1.0f, 1.0f);
		}
	}

	/**
	 * Tapping the notification opens the lecture entry activity, with the lecture id when one is
	 * known.
	 */
	private void showForegroundNotification(){
		Intent notificationIntent = new Intent(this, RtcLectureEntryActivity.class);
		if (liveData != null)
		notificationIntent.putExtra("LECTURE_ID", liveData.lectureId);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotifyUtil notifyUtil = new NotifyUtil(this, 2);
		Notification n = notifyUtil.setContentIntent(pendingIntent)
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setOngoing(true)
				.getNotification("正在直播", liveData != null ? liveData.title : "", R.drawable.app_alpha_icon);
		startForeground(18, n);
	}

	@Override
	public void onLostAudioFocus() {
		// Only a running player reacts: focus value 0 moves to state 3 and gives up focus, the
		// media-button receiver and the Wi-Fi lock; value 1 only lowers the volume.
		if (player != null && player.isPlaying()) {
			if (audioFocusHelper.getAudioFocus() == 0) {
				playState = 3;
				showForegroundNotification();
				audioFocusHelper.forceAbandonFocus();
				unregisterMediaReceiver();
				player.pause();
				reportSuspendEnd();
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).onPaused();
				}
				releasePlayer(false);
			} else if (audioFocusHelper.getAudioFocus() == 1) {
				player.setVolume(0.1f, 0.1f);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_REDELIVER_INTENT has the system redeliver the last intent if the process is
		// killed.
		if (intent == null || intent.getAction() == null) return START_NOT_STICKY;
		String action = intent.getAction();
		switch (action) {
			case "com.yj.gs.live.STOP":
				stopPlayback(true);
				break;
			case "com.yj.gs.live.PAUSE":
				pausePlayback();
				break;
			case "com.yj.gs.live.PLAY":
				loadAndStart(intent, true);
				break;
		}
		return START_REDELIVER_INTENT;
	}

	/**
	 * Without liveData neither branch runs, though the progress poll is still posted.
	 */
	public void play() {
		audioFocusHelper.tryToGetAudioFocus();
		registerMediaReceiver();
		if (playState != 3 && liveData != null) {
			startPlayback();
		} else if (playState == 3 && liveData != null) {
			playState = 2;
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onStarted();
			}
			showForegroundNotification();
			wifiLock.acquire();
			onStartHook();
			adjustVolumeForFocus();

		}

		// 同步进度条的队列
		if (!handler.hasMessages(1)){
			handler.sendEmptyMessage(1);
		}
	}

	private void onStartHook(){

	}

	/**
	 * Moves to preparing before the player is touched, so onPrepared can tell a live prepare from
	 * one cancelled by a stop. Any failure while setting the source or preparing tears the session
	 * down through stopPlayback(true).
	 */
	private void startPlayback() {
		showForegroundNotification();
		playState = 0;
		releasePlayer(false);
		try {
			playState = 1;
			ensurePlayer();
			player.setDataSource(liveData
					.url);

			if (liveData != null)
				StatsManager.getInstance().onTriggerEvent("bookr-live-play", liveData.lectureId);

			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onReady();
			}
			player.prepareAsync();
			wifiLock.acquire();
		} catch (Exception e) {
			LogUtils.logException(e);
			stopPlayback(true);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
