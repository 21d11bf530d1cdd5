/*
 * Runs audio playback of a list of AudioView items as an Android service, driven by start intents
 * (play, pause, stop, previous, next, view) and by a bound PlayBinder for rate changes, seeks and
 * listener registration. Each track is loaded into an ExoMediaPlayer in playCurrent, from a
 * downloaded local file when one exists and otherwise from its URL, then prepared asynchronously
 * and started once onPrepared and the audio-focus check run. The integer playState, together with
 * currentIndex, targetIndex and playPosition, is the shared state every path reads and writes;
 * callers set targetIndex and currentAudioId before calling play(). Listen positions are saved to
 * a repository on pause, seek, suspend and completion, and restored when a track loads, while a
 * foreground notification built from RemoteViews mirrors the current state. A handler sends
 * progress to registered AudioPlaybackCallback listeners every second while state is 2.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.media.AudioFocusHelper;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotifyUtil;
import com.yj.gs.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.function.DownloadErrorHandler;
import la.xinghui.hailuo.filedownload.function.DownloadUtils;
import la.xinghui.hailuo.media.mode.PlayMode;
import la.xinghui.hailuo.receiver.MediaControllerReceiver;
import la.xinghui.hailuo.service.CountDownTimerService;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;
import la.xinghui.repository.entity.AudioListenProgress;
import la.xinghui.repository.entity.DownloadRecord;
import la.xinghui.repository.store.AudioListenProgressRepository;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registers itself in initPlayer as the player's prepared, completion, error and buffering
 * listener, and as the focus callback of AudioFocusHelper, so all of those callbacks arrive in
 * this class.
 */
public class AudioPlayService extends Service implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener, AudioFocusHelper.AudioFocusable {
    /**
     * Playback observers added through the binder; each state change loops over them in order. Set
     * to null in onDestroy.
     */
    private ArrayList<AudioPlaybackCallback> listeners;
    private PlayBinder binder;
    /**
     * The current play list; loadPlayList replaces it as a whole when an intent carries a list,
     * and getPlaybackInfo exposes it to clients.
     */
    private ArrayList<AudioView> audioList;
    private ExoMediaPlayer player = null;
    private AudioFocusHelper audioFocusHelper = null;
    /**
     * 待播放的音频 id
     */
    private String currentAudioId;

    /**
     * 是否已有播放列表
     */
    private boolean hasPlayList = false;

    /**
     * 状态: 0 空闲, 1 缓冲中, 2 播放中, 3 暂停, 4 已选中未播放
     */
    private int playState = 0;

    /**
     * 播放项
     */
    private AudioView currentAudio = null;
    /**
     * 当前顺序在列表中的索引
     */
    private int currentIndex = 0;

    /**
     * 待播放项在列表中的索引
     */
    private int targetIndex = -1;
    /**
     * 当前的播放进度
     */
    private int playPosition;

    /**
     * Acquired in playCurrent when acquireWakeLock is set, and released by releaseResources on
     * every pause or stop.
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * 播放时是否请求锁
     */
    private boolean acquireWakeLock = true;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not running.
     */
    private static AudioPlayService instance;

    private AudioManager audioManager;

    /**
     * Created lazily by getBigRemoteViews and getSmallRemoteViews and then reused; each
     * showNotification refreshes their content.
     */
    private RemoteViews bigRemoteViews;
    private RemoteViews smallRemoteViews;
    /**
     * Per-audio listen positions: read by loadSavedPosition, written by saveProgress.
     */
    private AudioListenProgressRepository playRecordStore;

    private ProgressHandler handler;

    /**
     * A binder seek remembers which audio it applied to. loadSavedPosition skips the stored
     * position when a nonzero seekPosition matches the audio being loaded, so a seek made before
     * preparation wins; resetProgress clears both afterwards.
     */
    private String seekAudioId;
    private int seekPosition;
    /**
     * True after previous or next, so the new track starts at 0; loadPlayList clears it so the
     * stored listen position is restored instead.
     */
    private boolean resetPosition;

    /**
     * Holds the mode and playback rate; setPlayMode changes it and applyVolume passes the rate to
     * the player.
     */
    private PlayMode playMode;

    /**
     * Only fields that need no Context are built here; the handler binds to the looper of the
     * constructing thread, and everything needing system services waits for onCreate.
     */
    public AudioPlayService() {
        playMode = new PlayMode();
        binder = new PlayBinder();
        listeners = new ArrayList<>();
        audioList = new ArrayList<>();
        handler = new ProgressHandler(this);
    }

    /**
     * Based on targetIndex, not currentIndex: with 3 items it is true for target 0 or 1 and false
     * at 2. It drives the notification's next button.
     */
    private boolean hasNext() {
        return targetIndex < audioList.size() - 1;
    }

    private boolean hasPrevious() {
        return targetIndex > 0;
    }

    public static AudioPlayService getInstance() {
        return instance;
    }

    /**
     * Gives bound clients direct access to the outer service fields; its methods read and write
     * them without any locking.
     */
    public class PlayBinder extends Binder {

        /**
         * Only a changed mode is stored. refreshVolume reapplies the rate only while the player is
         * playing, so a paused player gets the new rate at its next applyVolume.
         */
        public void setPlayMode(int mode) {
            if (playMode.getMode() != mode) {
                playMode.setMode(mode);
                refreshVolume();
            }
        }

        public int getPlayMode() {
            return playMode.getMode();
        }

        /**
         * In states 3 and 4 it reports the stored playPosition, which seekTo also updates, so a
         * seek made while paused or only selected is reflected. In other states the live player
         * position is used, or 0 when there is no player.
         */
        public Bundle getPlaybackInfo() {
            Bundle bundle = new Bundle();
            int position = 0;
            if (playState == 4 || playState == 3) {
                position = playPosition;
            } else {
                if (player != null) {
                    position = (int) player.getCurrentPosition();
                }
            }
            bundle.putParcelable("PLAYING_ITEM", currentAudio);
            bundle.putInt("CURRENT_PLAY_POSITION", position);
            bundle.putInt("PLAYING_STATE", playState);
            // This is currentIndex, the index of the loaded item, which can differ from
            // targetIndex while a selection is pending.
            bundle.putInt("PLAYING_POSITION_IN_LIST", currentIndex);
            bundle.putParcelableArrayList("DATA_LIST", audioList);
            return bundle;
        }

        /**
         * Duplicates are not filtered, so a listener added twice receives each event twice; the
         * null check covers calls made after onDestroy.
         */
        public void addListener(AudioPlaybackCallback listener) {
            if (null != listeners) {
                listeners.add(listener);
            }
        }

        public void removeListener(AudioPlaybackCallback listener) {
            if (null != listeners) {
                listeners.remove(listener);
            }
        }

        public void seekTo(int position) {
            // Seeking the player is only attempted outside states 0, 1 and 4. The position is still
            // recorded below so it is applied once the player is prepared.
            if (playState != 0 && playState != 1 && playState != 4
                    && player != null) {
                player.seekTo(position);
                saveProgress();
                // A seek during playback restarts the suspend statistics span from the new
                // position.
                if (currentAudio != null && player.isPlaying()) {
                    StatsManager.getInstance().onBeginMediaEvent("bookr-playback-suspend", currentAudio.audioId, player.getCurrentPosition(), player.getDuration());
                }
            }

            // Recorded even when the player was not seeked, so that resetProgress keeps this
            // position instead of the stored one when this same audio is next loaded.
            if (currentAudio != null) {
                seekAudioId = currentAudio.audioId;
                seekPosition = position;
            }
            playPosition = position;
        }

        /**
         * Only closes the statistics span; playback itself keeps running.
         */
        public void suspendPlayback() {
            if (player != null && player.isPlaying() && currentAudio != null) {
                StatsManager.getInstance().onEndMediaEvent("bookr-playback-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
            }
        }
    }

    /**
     * Builds a service intent for a notification button. With request code 0 and no flags, the
     * PendingIntents differ only by action, so each action string maps to its own PendingIntent.
     */
    private PendingIntent createActionIntent(String actionStr) {
        Intent intent = new Intent();
        intent.setAction(actionStr);
        intent.setPackage(getPackageName());
        return PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * Expects targetIndex and currentAudioId to be set already. If the same audio is paused (3),
     * playback resumes. A different audio, or the same one in state 4, is loaded through
     * playCurrent after saving progress if it was playing. From idle or with no currentAudio it
     * loads directly. The same audio already playing or buffering only restarts the progress loop.
     */
    public void play() {
        // Focus and media buttons are claimed before any branch, so every call requests them, even
        // one that changes nothing else.
        audioFocusHelper.tryToGetAudioFocus();
        registerMediaButton();
        if (playState != 0 && currentAudio != null) {
            if (playState != 4 && playState != 0
                    && currentAudio.audioId.equals(currentAudioId)) {//同一首
                //暂停中则恢复播放
                if (playState == 3 && currentAudio.audioId.equals(currentAudioId)) {
                    // Resuming only changes the state and notifies; the player is actually started
                    // by adjustVolumeForFocus, and only in its last branch, when focus is neither
                    // 0 nor 1.
                    currentIndex = targetIndex;
                    playState = 2;
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPlayStateChanged(currentAudio, playPosition, playState);
                    }
                    showNotification();
                    applyVolume();
                    adjustVolumeForFocus();
                }
            } else {
                currentIndex = targetIndex;
                //不同首
                if (playState == 2) {
                    saveProgressOnSuspend();
                }
                playCurrent();
            }
        } else {
            currentIndex = targetIndex;
            playCurrent();
        }
        // The loop is started only if no update is queued, so repeated play calls never run
        // parallel one-second loops.
        if (!handler.hasMessages(ProgressHandler.UPDATE_PROGRESS)) {
            handler.sendEmptyMessage(ProgressHandler.UPDATE_PROGRESS);
        }
    }

    public void refreshVolume() {
        if (player != null && player.isPlaying()) {
            applyVolume();
        }
    }

    /**
     * Uses the stored position unless a binder seek for this same audio is pending. A stored -1
     * means none and becomes 0, and a ratio of 0.99 or more, or a negative one, also restarts at
     * 0. Example: duration 600000 and saved 595000 give about 0.992, so playback restarts at 0,
     * while saved 300000 gives 0.5 and is kept. With zero duration, any positive saved value gives
     * an infinite ratio and resets to 0.
     */
    private void loadSavedPosition() {
        //加载上次播放位置(如果需要)
        if (currentAudio != null
                && (seekPosition == 0 || !currentAudio.audioId.equals(seekAudioId))) {
            int savedPosition = playRecordStore.getListenPosition(currentAudio.audioId);
            long duration = currentAudio.audio.getAudioDuration();
            if (savedPosition != -1) {
                float ratio = savedPosition * 1.0f / duration;
                if (ratio >= .99f || ratio < 0) {
                    savedPosition = 0;
                }
            } else {
                savedPosition = 0;
            }
            playPosition = savedPosition;
        }
    }

    /**
     * The pending seek is cleared in both branches, so it applies to one load only.
     */
    private void resetProgress() {
        if (resetPosition) {
            playPosition = 0;
        } else {
            loadSavedPosition();
        }
        seekPosition = 0;
        seekAudioId = null;
    }

    /**
     * Reads the focus level kept by AudioFocusHelper: 0 pauses and records the position, 1 plays
     * at 10% volume, and any other value restores full volume and starts the player. It
     * dereferences player without a null check, so it must run only once a player exists.
     */
    private void adjustVolumeForFocus() {
        if (audioFocusHelper.getAudioFocus() == 0) {
            if (player.isPlaying()) {
                player.pause();
                playPosition = (int) player.getCurrentPosition();
                if (currentAudio != null) {
                    StatsManager.getInstance().onEndMediaEvent("bookr-playback-suspend", currentAudio.audioId, playPosition, currentAudio.audio.getAudioDuration());
                }
            }
        } else if (audioFocusHelper.getAudioFocus() == 1) {
            player.setVolume(0.1f, 0.1f);
        } else {
            player.setVolume(1.0f, 1.0f);
            if (!player.isPlaying()) {
                // Posted rather than called, so start runs on a later handler turn after the
                // current callback returns.
                handler.post(this::startPlayer);
            }
            if (player != null && currentAudio != null) {
                StatsManager.getInstance().onBeginMediaEvent("bookr-playback-suspend", currentAudio.audioId, player.getCurrentPosition(), player.getDuration());
            }
        }
    }


    private void startPlayer() {
        player.start();
    }

    /**
     * Loads audioList[currentIndex] into a new or reset player and starts asynchronous
     * preparation; onPrepared then seeks and starts it. The state is set to 0 and then to 1
     * (buffering) before the notification is shown, so the toggle offers pause. An exception
     * during setup stops without saving progress and drops the foreground notification.
     */
    private void playCurrent() {
        playState = 0;
        releaseResources(false);
        currentAudio = audioList.get(currentIndex);
        try {
            if (playState == 0) {
                playState = 1;
            }
            showNotification();
            resetProgress();
            //通知buff
            if (!hasPlayList) {
                stopPlayback(true);
                return;
            }
            initPlayer();

            // The download record decides the source. No record streams from the URL. A record
            // whose file exists plays the local file, with the key file set first if it was stored
            // encrypted. A record whose file is missing falls back to the URL.
            DownloadRecord downloadRecord =
                    DownloadHelper.createDownloadManager(this).getDownloadRecord(currentAudio.audioId);
            //记录在案才能判断
            if (downloadRecord == null) {
                player.setDataSource(currentAudio.audio.url);
            } else {
                //询问是否文件下载完毕
                File file = DownloadErrorHandler.getFile(downloadRecord.getSavePath(), downloadRecord.getSaveName());
                if (file.exists()) {
                    if (downloadRecord.getEncryptKey() != null) {
                        //有加密过的。
                        player.setKeyFilePath(DownloadUtils.getKeyFilePath(downloadRecord.getEncryptKey()));
                    }
                    //下载完毕
                    player.setDataSource(file.getAbsolutePath());
                } else {
                    //本地文件不存在
                    player.setDataSource(currentAudio.audio.url);
                }
            }
            applyVolume();
            if (currentAudio != null) {
                StatsManager.getInstance().onTriggerEvent("bookr-playback-play", currentAudio.audioId, true);
            }
            // Listeners get the new item and start position before preparation, plus previous and
            // next availability from currentIndex; with 3 items at index 0 they get (false, true).
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPrepare(currentAudio, playPosition);
                listeners.get(i).onNavigationStateChanged(currentIndex > 0, currentIndex < audioList.size() - 1);
            }
            player.prepareAsync();
            // The Wi-Fi lock follows acquireWakeLock; releaseResources drops it again on pause or
            // stop.
            if (acquireWakeLock) {
                wifiLock.acquire();
            } else {
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
            }
        } catch (Exception ex) {
            LogUtils.e("PlayService IOException playing next audio: ", ex);
            stopWithOptions(false, false);
            stopForeground(true);
        }
    }

    /**
     * Sets the player's playback speed from playMode.getRate(), with a fixed second parameter of
     * 1.0. It does nothing when there is no player.
     */
    private void applyVolume() {
        if (player != null) {
            player.setPlaybackParameters(playMode.getRate(), 1.0f);
        }
    }

    /**
     * @param noNotification 为true时，释放播放器并停止服务
     */
    private void stopPlayback(boolean noNotification) {
        stopWithOptions(noNotification, true);
    }

    /**
     * Acts only when an item is loaded (states 1 to 4) or when doFinalReleases forces it. It
     * resets indices, currentAudioId and state, releases focus and media buttons, and calls onStop
     * with the last currentAudio, which is kept. With doFinalReleases it also releases the player,
     * drops the foreground notification, stops this service and the countdown timer service, and
     * resets the play mode.
     */
    private void stopWithOptions(boolean doFinalReleases, boolean saveProgress) {
        if (playState == 2
                || playState == 3
                || playState == 1
                || playState == 4 || doFinalReleases) {

            if (doFinalReleases && player != null && currentAudio != null) {
                StatsManager.getInstance().onEndMediaEvent("bookr-playback-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
            }
            // Saved before releaseResources, because saveProgress reads the player position and
            // does nothing once the player is null.
            if (saveProgress) {
                saveProgress();
            }
            playState = 0;
            currentAudioId = null;
            currentIndex = 0;
            targetIndex = 0;
            releaseResources(doFinalReleases);
            audioFocusHelper.giveUpAudioFocus();
            unregisterMediaButton();
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStop(currentAudio, doFinalReleases);
            }
            if (doFinalReleases) {
                stopSelf();
                playMode.reset();
                stopService(new Intent(this, CountDownTimerService.class));
            }
        }
    }


    private void stopCurrent() {
        stopPlayback(false);
    }

    /**
     * Wraps backward: with 3 items and targetIndex 0, the target becomes 2. Unlike playNext, it
     * counts from targetIndex, and isTap does not change the result.
     */
    private void playPrevious(boolean isTap) {
        targetIndex = targetIndex - 1;
        if (targetIndex < 0) {
            targetIndex = audioList.size() - 1;
        }
        currentAudioId = audioList.get(targetIndex).audioId;
        resetPosition = true;
        play();
    }

    /**
     * While playing (2), it pauses, records the position, closes the statistics span and saves
     * progress. While buffering (1), it only marks the state idle, so onPrepared stops the player
     * when preparation finishes. States 0, 3 and 4 are left untouched.
     */
    private void pausePlayback() {
        if (playState == 2 || playState == 1) {
            if (playState == 2) {
                player.pause();
                playState = 3;
                playPosition = (int) player.getCurrentPosition();
                if (player != null && currentAudio != null) {
                    StatsManager.getInstance().onEndMediaEvent("bookr-playback-suspend", currentAudio.audioId, playPosition, player.getDuration());
                }
                saveProgress();
            } else {
                playState = 0;
            }
            // Refreshes the notification so the toggle shows play. releaseResources(false) keeps
            // the player for resuming and only drops the Wi-Fi lock.
            showNotification();
            releaseResources(false);
            audioFocusHelper.giveUpAudioFocus();
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPause(currentAudio);
            }
        }
    }

    /**
     * Builds the ongoing notification; tapping it opens RtcLectureEntryActivity with the album id
     * as LECTURE_ID. The getters refresh both RemoteViews from the current state before they are
     * attached, and startForeground always uses id 16, so each call updates the same notification.
     */
    private void showNotification() {
        Intent intent = new Intent(this, RtcLectureEntryActivity.class);
        String lectureId = null;
        if (currentAudio != null && currentAudio.album != null) {
            lectureId = currentAudio.album.albumId;
            intent.putExtra("LECTURE_ID", lectureId);
        }

        // FLAG_UPDATE_CURRENT with request code 0 makes each call overwrite the extras of the same
        // PendingIntent, so a tap carries the latest album id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyUtil notifyUtil = new NotifyUtil(this, 2);
        Notification notification = notifyUtil.setContentIntent(pendingIntent)
                .setCustomContent(getSmallRemoteViews())
                .setCustomBigContent(getBigRemoteViews())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true).getNotification("", "", R.drawable.app_alpha_icon);
        setAlbumImage(bigRemoteViews, notification);
        setAlbumImage(smallRemoteViews, notification);
        startForeground(16, notification);
    }

    private RemoteViews getBigRemoteViews() {
        if (bigRemoteViews == null) {
            bigRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_music_player);
        }
        updateRemoteViews(bigRemoteViews);
        return bigRemoteViews;
    }

    private RemoteViews getSmallRemoteViews() {
        if (smallRemoteViews == null) {
            smallRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_music_player_small);
        }
        updateRemoteViews(smallRemoteViews);
        return smallRemoteViews;
    }

    /**
     * Always sets the fixed lockscreen logo, whatever the current audio is.
     */
    private void setAlbumImage(RemoteViews remoteViews, Notification notification) {
        remoteViews.setImageViewResource(R.id.image_view_album, R.drawable.logo_lockscreen);
    }

    /**
     * Shared by both layouts. Previous and next are enabled from targetIndex through hasPrevious
     * and hasNext; disabled ones get a greyed icon and a null click intent. The toggle shows pause
     * and sends PAUSE while isPlaying() is true (buffering included); otherwise it shows play and
     * sends PLAY. Close always sends STOP.
     */
    private void updateRemoteViews(RemoteViews remoteViews) {
        if (currentAudio != null) {
            remoteViews.setTextViewText(R.id.text_view_name, currentAudio.title);
        }
        remoteViews.setImageViewResource(R.id.image_view_close, R.drawable.ic_remote_view_close);
        if (hasPrevious()) {
            remoteViews.setImageViewResource(R.id.image_view_play_last, R.drawable.ic_remote_view_play_last);
            remoteViews.setOnClickPendingIntent(R.id.button_play_last, createActionIntent("com.yj.gs.action.PREVIOUS"));
        } else {
            remoteViews.setImageViewResource(R.id.image_view_play_last, R.drawable.ic_remote_view_play_last_dis);
            remoteViews.setOnClickPendingIntent(R.id.button_play_last, null);
        }
        if (hasNext()) {
            remoteViews.setImageViewResource(R.id.image_view_play_next, R.drawable.ic_remote_view_play_next);
            remoteViews.setOnClickPendingIntent(R.id.button_play_next, createActionIntent("com.yj.gs.action.NEXT"));
        } else {
            remoteViews.setImageViewResource(R.id.image_view_play_next, R.drawable.ic_remote_view_play_next_dis);
            remoteViews.setOnClickPendingIntent(R.id.button_play_next, null);
        }
        remoteViews.setOnClickPendingIntent(R.id.button_close, createActionIntent("com.yj.gs.action.STOP"));
        if (isPlaying()) {
            remoteViews.setImageViewResource(R.id.image_view_play_toggle, R.drawable.ic_remote_view_pause);
            remoteViews.setOnClickPendingIntent(R.id.button_play_toggle, createActionIntent("com.yj.gs.action.PAUSE"));
        } else {
            remoteViews.setImageViewResource(R.id.image_view_play_toggle, R.drawable.ic_remote_view_play);
            remoteViews.setOnClickPendingIntent(R.id.button_play_toggle, createActionIntent("com.yj.gs.action.PLAY"));
        }
    }

    private void playNext(boolean isTap) {
        // Index wrap-around: with 3 items and currentIndex 2, (2 + 1) % 3 = 0. A user tap (isTap)
        // wraps to the first item. An automatic advance stops the service instead, leaving
        // targetIndex on the last item and skipping the progress save.
        targetIndex = (currentIndex + 1) % audioList.size();
        if (targetIndex == 0) {
            if (isTap) {
                targetIndex = 0;
            } else {
                targetIndex = audioList.size() - 1;
                stopWithOptions(true, false);
                return;
            }
        }
        // play() compares currentAudioId with the loaded item to choose between resume and reload,
        // so both fields must be set before the call.
        currentAudioId = audioList.get(targetIndex).audioId;
        resetPosition = true;
        play();
    }

    /**
     * Counts buffering (1) as playing, so the notification offers pause while a track is still
     * preparing.
     */
    public boolean isPlaying() {
        return playState == 2 || playState == 1;
    }

    /**
     * With a list in the intent, it replaces the play list, takes PLAY_INDEX_IN_PLAY_LIST (default
     * 0) as the target, and marks a list as loaded. Without one, it reuses the existing list at
     * targetIndex. The play flag chooses between play() and playAtIndex(), which only selects.
     * resetPosition is cleared so the stored listen position is restored.
     */
    private void loadPlayList(Intent intent, boolean play) {
        resetPosition = false;
        ArrayList<AudioView> list = intent.getParcelableArrayListExtra("PLAY_AUDIO_LIST");
        if (null == list) {
            if (hasPlayList) {
                int targetIndex = this.targetIndex;
                currentAudioId = audioList.get(targetIndex).audioId;
                if (targetIndex != -1) {
                    if (play) {
                        play();
                    } else {
                        playAtIndex();
                    }
                }
            } else if (play) {
                // A PLAY start comes through startForegroundService, so the notification is posted
                // to meet the foreground requirement before the full stop removes it again.
                showNotification();
                stopPlayback(true);
            }
            return;
        }
        audioList.clear();
        audioList.addAll(list);
        // The index must lie within the list; audioList.get on the next line throws otherwise.
        targetIndex = intent.getIntExtra("PLAY_INDEX_IN_PLAY_LIST", 0);
        currentAudioId = audioList.get(targetIndex).audioId;
        hasPlayList = true;
        if (play) {
            play();
        } else {
            playAtIndex();
        }
    }

    /**
     * Selects targetIndex without playing. It pauses a playing track, tells listeners the old item
     * stopped, loads the new item's stored position and enters state 4. A later play() sees state
     * 4 and loads the item through playCurrent.
     */
    private void playAtIndex() {
        if (playState == 2) {
            pausePlayback();
        }
        if (currentAudio != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStop(currentAudio, false);
            }
        }
        currentIndex = targetIndex;
        currentAudio = audioList.get(currentIndex);
        // The pending seek is cleared before resetProgress, so loadSavedPosition reads the store
        // here rather than keeping an earlier seek.
        seekPosition = 0;
        seekAudioId = null;
        playPosition = 0;
        resetProgress();
        //只是选中,并未播放
        playState = 4;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPlayStateChanged(currentAudio, playPosition, playState);
            listeners.get(i).onNavigationStateChanged(currentIndex > 0, currentIndex < audioList.size() - 1);
        }
    }

    private void saveProgress() {
        saveProgress(false);
    }

    /**
     * Writes a full record for the current audio, with create and update times both set to now. It
     * needs a player, so nothing is saved once the player is released. On completion it stores the
     * full duration, which loadSavedPosition later reads as ratio 1.0 and restarts from 0.
     */
    private void saveProgress(boolean isCompleted) {
        if (currentAudio != null && (player != null)) {
            AudioListenProgress progress = new AudioListenProgress();
            // An audio without an album is saved without an album id.
            progress.setAlbumId(currentAudio.album != null ? currentAudio.album.albumId : null);
            progress.setAudioId(currentAudio.audioId);
            progress.setTitle(currentAudio.title);
            progress.setDuration(currentAudio.audio.getAudioDuration());
            long now = System.currentTimeMillis();
            progress.setCreateTime(now);
            progress.setUpdateTime(now);
            progress.setPosition((int) (isCompleted ? currentAudio.audio.getAudioDuration() : player.getCurrentPosition()));
            playRecordStore.save(progress);
        }
    }

    public static void sendPlay(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yj.gs.action.PLAY");
        intent.setPackage(context.getPackageName());
        // Play is started as a foreground service: the play path calls showNotification(), which
        // reaches startForeground().
        ContextCompat.startForegroundService(context, intent);
    }

    public static void sendStop(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yj.gs.action.STOP");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static void sendPause(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yj.gs.action.PAUSE");
        intent.setPackage(context.getPackageName());
        // A plain start: a pause while idle or already paused shows no notification, so it
        // must not ask for startForeground().
        context.startService(intent);
    }

    /**
     * Selects an item from the given list without playing it; onStartCommand routes this action to
     * loadPlayList with play set to false.
     */
    public static void sendViewAudio(Context context, ArrayList<AudioView> list, int playIndex) {
        Intent intent = new Intent();
        intent.setAction("com.yj.gs.action.VIEW_AUDIO");
        intent.setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra("PLAY_AUDIO_LIST", list);
        intent.putExtra("PLAY_INDEX_IN_PLAY_LIST", playIndex);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Builds everything that needs a Context. The play paths use wifiLock, audioManager and
     * audioFocusHelper without null checks, so they rely on this having run.
     */
    @Override
    public void onCreate() {
        instance = this;
        playRecordStore = new AudioListenProgressRepository();
        wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
    }

    /**
     * Dispatches on the intent action; previous and next are ignored until a play list is loaded.
     * Handled actions return START_REDELIVER_INTENT, so a killed service is restarted with its
     * last intent, while intents with no action return START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return Service.START_NOT_STICKY;
        }
        String action = intent.getAction();
        switch (action) {
            case "com.yj.gs.action.PLAY":
                loadPlayList(intent, true);
                break;
            case "com.yj.gs.action.STOP":
                stopPlayback(true);
                break;
            case "com.yj.gs.action.PAUSE":
                pausePlayback();
                break;
            case "com.yj.gs.action.PREVIOUS":
                if (hasPlayList) {
                    playPrevious(true);
                }
                break;
            case "com.yj.gs.action.NEXT":
                if (hasPlayList) {
                    playNext(true);
                }
                break;
            case "com.yj.gs.action.VIEW_AUDIO":
                loadPlayList(intent, false);
            default:
                break;
        }

        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Releases the player, focus and media buttons, then clears and nulls both lists and the
     * static instance, so getInstance no longer returns this service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        playState = 0;
        playPosition = 0;
        releaseResources(true);
        audioFocusHelper.giveUpAudioFocus();
        unregisterMediaButton();
        if (playState != 0) {
            stopCurrent();
        }
        listeners.clear();
        listeners = null;
        audioList.clear();
        audioList = null;
        instance = null;
    }

    /**
     * Forwards the buffered percentage to every listener unchanged.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onBufferingUpdate(percent);
        }
    }

    /**
     * Preparation is asynchronous, so the state may have changed meanwhile. If a pause while
     * buffering or a stop set it to 0, the prepared player is stopped and not started. Otherwise
     * it enters state 2, seeks to playPosition (the stored or sought position), and lets
     * adjustVolumeForFocus start playback according to focus.
     */
    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        if (playState == 0) {
            player.stop();
            return;
        }
        playState = 2;
        player.seekTo(playPosition);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPlayStateChanged(currentAudio, playPosition, playState);
        }
        adjustVolumeForFocus();
        if (!handler.hasMessages(ProgressHandler.UPDATE_PROGRESS)) {
            handler.sendEmptyMessage(ProgressHandler.UPDATE_PROGRESS);
        }
    }

    /**
     * Marks the track finished: the statistics span ends at the full duration, that duration is
     * saved as the position, and listeners get onStop. playNext(false) then advances, or on the
     * last item stops the whole service. The notification removed here is shown again by
     * playCurrent for the next track.
     */
    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        stopForeground(true);
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("bookr-playback-suspend", currentAudio.audioId, currentAudio.audio.getAudioDuration(), currentAudio.audio.getAudioDuration());
        }
        saveProgress(true);
        playState = 0;
        seekPosition = 0;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStop(currentAudio, false);
        }
        playNext(false);
    }

    /**
     * Ends the statistics span and stops without releasing the player, saving progress first. It
     * also removes the notification, and returning true reports the error as handled.
     */
    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("bookr-playback-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
        }
        stopPlayback(false);
        stopForeground(true);
        return true;
    }

    /**
     * If neither playState nor the player reports playing, it starts the player and enters state
     * 2, with notification, listeners and the progress loop; a paused track therefore resumes when
     * focus returns. Otherwise it only restores full volume after a duck.
     */
    @Override
    public void onGainedAudioFocus() {
        LogUtils.i("gained audio focus.");
        if (!isPlaying() && (player == null || !player.isPlaying())) {
            //不在播放
            playState = 2;
            if (player != null) {
                player.start();
            }
            if (player != null && currentAudio != null) {
                StatsManager.getInstance().onBeginMediaEvent("bookr-playback-suspend", currentAudio.audioId, player.getCurrentPosition(), player.getDuration());
            }
            showNotification();
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPlayStateChanged(currentAudio, playPosition, playState);
            }
            if (!handler.hasMessages(ProgressHandler.UPDATE_PROGRESS)) {
                handler.sendEmptyMessage(ProgressHandler.UPDATE_PROGRESS);
            }
        } else {
            player.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * Acts only while the player is actually playing. Full loss (0) pauses like pausePlayback, but
     * also abandons focus outright and drops the media buttons. A duck (1) lowers the volume to
     * 10%. Other focus values leave playback unchanged.
     */
    @Override
    public void onLostAudioFocus() {
        if (player != null && player.isPlaying()) {
            if (audioFocusHelper.getAudioFocus() == 0) {
                playState = 3;
                showNotification();
                audioFocusHelper.forceAbandonFocus();
                unregisterMediaButton();
                player.pause();
                // Runs after pause, so the saved position is where playback halted.
                saveProgressOnSuspend();
                playPosition = (int) player.getCurrentPosition();
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPause(currentAudio);
                }
                releaseResources(false);
            } else if (audioFocusHelper.getAudioFocus() == 1) {
                player.setVolume(0.1f, 0.1f);
            }
        }
    }

    /**
     * Ends the statistics span and saves the position; used when one track is left for another, or
     * when focus is lost.
     */
    private void saveProgressOnSuspend() {
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("bookr-playback-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
        }
        saveProgress();
    }

    /**
     * 注册媒体按键接收器
     */
    private void registerMediaButton() {
        ComponentName mediaButton = new ComponentName(this, MediaControllerReceiver.class);
        audioManager.registerMediaButtonEventReceiver(mediaButton);
    }

    private void unregisterMediaButton() {
        ComponentName mediaButton = new ComponentName(this, MediaControllerReceiver.class);
        audioManager.unregisterMediaButtonEventReceiver(mediaButton);
    }

    /**
     * With releasePlayer false, only the Wi-Fi lock is dropped and the player is kept for resume
     * or reuse. With true, the foreground notification is removed and the player is reset,
     * released and nulled, so the next initPlayer builds a new one.
     */
    private void releaseResources(boolean releasePlayer) {
        if (releasePlayer) {
            stopForeground(true);
        }
        if (releasePlayer) {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Creates the player once and wires this service as its listener; later tracks reuse it after
     * reset().
     */
    private void initPlayer() {
        if (player == null) {
            player = new ExoMediaPlayer(this, false);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
        } else {
            player.reset();
        }
    }

    /**
     * Sends onProgress to every listener once a second by re-queueing itself while playState is 2.
     * Any other state ends the loop, and play, onPrepared and onGainedAudioFocus start it again.
     */
    private static class ProgressHandler extends Handler {
        WeakReference<AudioPlayService> serviceRef = null;
        AudioPlayService service = null;
        public static final int UPDATE_PROGRESS = 1;

        public ProgressHandler(AudioPlayService service) {
            serviceRef = new WeakReference<>(service);
            this.service = serviceRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // This state check is the only thing that stops the loop; the position is read
                    // from the live player on each pass.
                    if (service.playState == 2 && service.player != null) {
                        int playPosition = (int) service.player.getCurrentPosition();
                        AudioView audioView = service.currentAudio;
                        for (int i = 0; i < service.listeners.size(); i++) {
                            service.listeners.get(i).onProgress(audioView, playPosition);
                        }
                        service.handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
