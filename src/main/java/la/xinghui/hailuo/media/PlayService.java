/*
 * Background service that owns one ExoMediaPlayer and a play list of AudioView items, and moves
 * them through the five state codes. Pages reach it through static entry points, which call the
 * live instance directly or start the service with an Intent carrying the list and index. They can
 * also use the binder, which registers callbacks, returns a Bundle snapshot and controls seeking
 * and speed. State changes and player events are sent to a copy of the listener list. Positions
 * are read from and written to AudioListenProgressRepository so an audio restarts where it
 * stopped, and a finished item advances to the next one in the list.
 */
package la.xinghui.hailuo.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.filedownload.function.DownloadUtils;
import la.xinghui.hailuo.media.mode.PlayMode;
import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;
import la.xinghui.repository.entity.AudioListenProgress;
import la.xinghui.repository.entity.DownloadRecord;
import la.xinghui.repository.store.AudioListenProgressRepository;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 音频（每日音频、专栏、讲座回放）的后台播放服务：播放列表、播放/暂停/上一首/下一首、
 * 进度保存与恢复、倍速。页面绑定后通过 PlayServiceBinder 注册 AudioPlaybackCallback 收事件。
 * 下载过的音频播本地文件。
 * 状态: 0 空闲, 1 缓冲中, 2 播放中, 3 暂停, 4 已选中未播放
 */
public class PlayService extends Service {

    /**
     * Actions handled by onStartCommand; EXTRA_LIST and EXTRA_INDEX carry the list and start index
     * for the PLAY and SELECT actions.
     */
    public static final String ACTION_PLAY = "com.yj.gs.action.PLAY_AUDIO";
    public static final String ACTION_PAUSE = "com.yj.gs.action.PAUSE_AUDIO";
    public static final String ACTION_STOP = "com.yj.gs.action.STOP_AUDIO";
    public static final String ACTION_SELECT = "com.yj.gs.action.SELECT_AUDIO";
    /** 详情页的播放、暂停、上一首、下一首按钮(只带 action 和本应用包名) */
    public static final String ACTION_DETAIL_PLAY = "la.xinghui.hailuo.action.PLAY";
    public static final String ACTION_DETAIL_PAUSE = "la.xinghui.hailuo.action.PAUSE";
    public static final String ACTION_DETAIL_PREVIOUS = "la.xinghui.hailuo.action.PREVIOUS";
    public static final String ACTION_DETAIL_NEXT = "la.xinghui.hailuo.action.NEXT";
    public static final String EXTRA_LIST = "PLAY_AUDIO_LIST";
    public static final String EXTRA_INDEX = "PLAY_INDEX_IN_PLAY_LIST";

    public static final int STATE_IDLE = 0;
    public static final int STATE_BUFFERING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_SELECTED = 4;

    /** 进度回调间隔 */
    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * Set in onCreate and cleared in onDestroy; while it is set, the static entry points act on it
     * directly instead of sending an Intent.
     */
    private static PlayService instance;

    private final PlayServiceBinder binder = new PlayServiceBinder();
    private final ArrayList<AudioPlaybackCallback> listeners = new ArrayList<>();
    /**
     * Copy of the current list; currentIndex points into it and is -1 before any list is loaded.
     */
    private final ArrayList<AudioView> audioList = new ArrayList<>();
    private final PlayMode playMode = new PlayMode();
    /**
     * Main-looper handler that reposts progressTask every second while playing.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = this::tickProgress;

    /**
     * Created anew for each play attempt in playCurrent and set to null on release, so most
     * methods check it before use.
     */
    private ExoMediaPlayer player;
    private AudioListenProgressRepository progressStore;
    private AudioView currentAudio;
    private int currentIndex = -1;
    private int playState = STATE_IDLE;
    /** 暂停、选中时的位置；播放中以播放器为准 */
    private int playPosition;
    /** 用户拖动进度条期间不回调进度 */
    private boolean seeking;

    public static PlayService getInstance() {
        return instance;
    }

    // ---------------- 页面调用的静态入口 ----------------

    /**
     * 播放列表里第 index 首；正是当前暂停的那首时接着播
     */
    public static void play(Context context, List<AudioView> list, int index) {
        // With a live instance the list is loaded synchronously; otherwise onStartCommand does the
        // same work once the service has started.
        if (instance != null) {
            instance.loadList(list, index, true);
        } else {
            context.startService(listIntent(context, ACTION_PLAY, list, index));
        }
    }

    /**
     * 继续播放当前音频
     */
    public static void play(Context context) {
        if (instance != null) {
            instance.resume();
        } else {
            // Without a list in the Intent, onStartCommand resumes, which does nothing in a
            // freshly created service because no current audio exists yet.
            context.startService(new Intent(context, PlayService.class).setAction(ACTION_PLAY));
        }
    }

    public static void pause(Context context) {
        if (instance != null) {
            instance.pausePlayback();
        } else {
            context.startService(new Intent(context, PlayService.class).setAction(ACTION_PAUSE));
        }
    }

    public static void stop(Context context) {
        // There is no Intent fallback, so stopping while the service is not running does nothing.
        if (instance != null) {
            instance.stopPlayback();
        }
    }

    /**
     * start, startPlay, playList, playAudios, startAndPlay and startWithList all behave exactly
     * like play with a list.
     */
    public static void start(Context context, List<AudioView> list, int index) {
        play(context, list, index);
    }

    public static void startPlay(Context context, List<AudioView> list, int index) {
        play(context, list, index);
    }

    public static void playList(Context context, List<AudioView> list, int index) {
        play(context, list, index);
    }

    public static void playAudios(Context context, List<AudioView> list, int index) {
        play(context, list, index);
    }

    public static void startAndPlay(Context context, List<AudioView> list, int index) {
        play(context, list, index);
    }

    /**
     * 详情页打开时启动服务：列表换成 list 并开始播放
     */
    public static void startWithList(Context context, List<AudioView> list, int index) {
        play(context, list, index);
    }

    /**
     * 换成另一个列表：当前在播则停下，选中新列表的第 index 首但不播放
     */
    public static void switchToList(Context context, List<AudioView> list, int index) {
        if (instance != null) {
            instance.loadList(list, index, false);
        } else {
            context.startService(listIntent(context, ACTION_SELECT, list, index));
        }
    }

    private static Intent listIntent(Context context, String action, List<AudioView> list, int index) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        // The list is copied into an ArrayList because the Parcelable list extra takes one.
        intent.putParcelableArrayListExtra(EXTRA_LIST, new ArrayList<>(list));
        intent.putExtra(EXTRA_INDEX, index);
        return intent;
    }

    // ---------------- 状态查询 ----------------

    /**
     * 缓冲中也算在播
     */
    public boolean isPlaying() {
        return playState == STATE_PLAYING || playState == STATE_BUFFERING;
    }

    /**
     * 有音频正在播放、暂停或选中
     */
    public boolean isActive() {
        return playState != STATE_IDLE && currentAudio != null;
    }

    /**
     * 已经载入过播放列表
     */
    public boolean isStarted() {
        return !audioList.isEmpty();
    }

    public boolean isCurrentAudio(String audioId) {
        // Compared by audioId; a current audio with a null id never matches.
        return currentAudio != null && currentAudio.audioId != null && currentAudio.audioId.equals(audioId);
    }

    public boolean isInPlayList(String audioId) {
        for (AudioView audio : audioList) {
            if (audio.audioId != null && audio.audioId.equals(audioId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 这首音频的状态：是当前音频时为播放状态，否则为 0
     */
    public int getPlayState(String audioId) {
        return isCurrentAudio(audioId) ? playState : STATE_IDLE;
    }

    /**
     * getPlayControlState and getAudioState are aliases of getPlayState.
     */
    public int getPlayControlState(String audioId) {
        return getPlayState(audioId);
    }

    public int getAudioState(String audioId) {
        return getPlayState(audioId);
    }

    // ---------------- Binder ----------------

    public class PlayServiceBinder extends Binder {

        /**
         * Each add/remove pair below is an alias; adding goes through addCallback, so a callback
         * is stored at most once.
         */
        public void addListener(AudioPlaybackCallback callback) {
            addCallback(callback);
        }

        public void removeListener(AudioPlaybackCallback callback) {
            listeners.remove(callback);
        }

        public void addPlayCallback(AudioPlaybackCallback callback) {
            addCallback(callback);
        }

        public void removePlayCallback(AudioPlaybackCallback callback) {
            listeners.remove(callback);
        }

        public void addPlayerListener(AudioPlaybackCallback callback) {
            addCallback(callback);
        }

        public void removePlayerListener(AudioPlaybackCallback callback) {
            listeners.remove(callback);
        }

        public void registerCallback(AudioPlaybackCallback callback) {
            addCallback(callback);
        }

        public void unregisterCallback(AudioPlaybackCallback callback) {
            listeners.remove(callback);
        }

        /**
         * PLAYING_ITEM、PLAYING_STATE、CURRENT_PLAY_POSITION、PLAYING_POSITION_IN_LIST、DATA_LIST
         */
        public Bundle getPlayState() {
            // All four getters build a new Bundle on each call.
            return buildPlaybackInfo();
        }

        public Bundle getPlaybackState() {
            return buildPlaybackInfo();
        }

        public Bundle getPlayInfo() {
            return buildPlaybackInfo();
        }

        public Bundle getPlaybackInfo() {
            return buildPlaybackInfo();
        }

        /**
         * Ends the window opened by startSeeking, then moves playback.
         */
        public void seekTo(int position) {
            PlayService.this.seekTo(position);
        }

        /**
         * 开始拖动进度条：直到 seekTo 之前不回调进度
         */
        public void startSeeking() {
            seeking = true;
        }

        public void startSeek() {
            seeking = true;
        }

        /**
         * 倍速档位，见 PlayMode
         */
        public int getSpeed() {
            return playMode.getMode();
        }

        public void setSpeed(int speed) {
            playMode.setMode(speed);
            // The rate takes effect at once if a player exists; otherwise onPrepared applies it
            // when the next player starts.
            applySpeed();
        }

        /**
         * 换到下一档倍速
         */
        public void switchSpeed() {
            playMode.next();
            applySpeed();
        }

        public String getSpeedText() {
            return playMode.getRateText();
        }
    }

    private void addCallback(AudioPlaybackCallback callback) {
        // contains uses equals, so a callback registered through several alias methods is still
        // stored once.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    private Bundle buildPlaybackInfo() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PLAYING_ITEM", currentAudio);
        bundle.putInt("PLAYING_STATE", playState);
        // Live player position while playing, otherwise the stored playPosition.
        bundle.putInt("CURRENT_PLAY_POSITION", currentPosition());
        // Before any list is loaded currentIndex is -1, which is reported as 0.
        bundle.putInt("PLAYING_POSITION_IN_LIST", Math.max(currentIndex, 0));
        bundle.putParcelableArrayList("DATA_LIST", new ArrayList<>(audioList));
        return bundle;
    }

    // ---------------- 生命周期 ----------------

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on the static helpers skip startService and call this instance.
        instance = this;
        progressStore = new AudioListenProgressRepository();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent or one without an action does nothing; START_NOT_STICKY asks the system
        // not to recreate the service after it is killed.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        ArrayList<AudioView> list = intent.getParcelableArrayListExtra(EXTRA_LIST);
        // The index defaults to 0 when absent; loadList rejects values outside the list.
        int index = intent.getIntExtra(EXTRA_INDEX, 0);
        switch (intent.getAction()) {
            case ACTION_PLAY:
                if (list != null) {
                    loadList(list, index, true);
                } else {
                    resume();
                }
                break;
            case ACTION_SELECT:
                if (list != null) {
                    loadList(list, index, false);
                }
                break;
            case ACTION_PAUSE:
            case ACTION_DETAIL_PAUSE:
                pausePlayback();
                break;
            case ACTION_DETAIL_PLAY:
                resume();
                break;
            // Previous and next move by one within the list; skipTo ignores a move past either
            // end.
            case ACTION_DETAIL_PREVIOUS:
                skipTo(currentIndex - 1);
                break;
            case ACTION_DETAIL_NEXT:
                skipTo(currentIndex + 1);
                break;
            case ACTION_STOP:
                stopPlayback();
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Progress is saved before the player is released, because saveProgress does nothing
        // without a player.
        saveProgress(false);
        releasePlayer();
        listeners.clear();
        audioList.clear();
        currentAudio = null;
        playState = STATE_IDLE;
        instance = null;
    }

    // ---------------- 播放控制 ----------------

    /**
     * 换播放列表；play 为 false 时只选中不播放
     */
    private void loadList(List<AudioView> list, int index, boolean play) {
        // Invalid input is ignored entirely, keeping the old list, index and state.
        if (list == null || list.isEmpty() || index < 0 || index >= list.size()) {
            return;
        }
        AudioView target = list.get(index);
        // Checked before the list is replaced, against the audio that is still current.
        boolean sameAudio = isCurrentAudio(target.audioId);
        audioList.clear();
        audioList.addAll(list);
        currentIndex = index;
        // The same audio asked to play keeps its player and position: a paused or selected item
        // resumes, an idle one restarts, and a buffering or playing one is left alone.
        if (sameAudio && play) {
            currentAudio = target;
            if (playState == STATE_PAUSED || playState == STATE_SELECTED) {
                resume();
            } else if (playState == STATE_IDLE) {
                playCurrent();
            }
            notifyNavigation();
            return;
        }
        // When a different audio replaces an active one, the old position is saved and listeners
        // get onStop with release false before the new item is announced.
        if (isActive()) {
            saveProgress(false);
            AudioView previous = currentAudio;
            releasePlayer();
            // Iterating over a copy lets a listener add or remove callbacks during the event
            // without breaking the loop.
            for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
                listener.onStop(previous, false);
            }
        }
        currentAudio = target;
        // The start position comes from stored progress; e.g. 30000 ms saved on a 600000 ms audio
        // resumes at 30 s.
        playPosition = savedPosition(currentAudio);
        for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
            listener.onPlayAudioChanged(currentAudio, currentIndex);
        }
        if (play) {
            playCurrent();
        } else {
            setState(STATE_SELECTED);
        }
        notifyNavigation();
    }

    private void playCurrent() {
        // Any previous player is released first, so at most one player is live.
        releasePlayer();
        player = new ExoMediaPlayer(this, false);
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(this::onCompletion);
        player.setOnErrorListener(this::onError);
        player.setOnBufferingUpdateListener((mp, percent) -> {
            for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
                listener.onBufferingUpdate(percent);
            }
        });
        // A known duration from the audio metadata is passed to the player; -1 or 0 leaves it to
        // the player.
        long duration = currentAudio.audio == null ? -1 : currentAudio.audio.getAudioDuration();
        if (duration > 0) {
            player.setDuration(duration);
        }
        try {
            // dataSourceOf may set a key file on the new player, so it has to run after the player
            // is created.
            player.setDataSource(dataSourceOf(currentAudio));
        } catch (IOException e) {
            // A source that cannot be set takes the normal error path, ending idle with onStop and
            // onPlayIdle.
            onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // Buffering is set before prepareAsync because onPrepared ignores preparation finishing in
        // any other state.
        setState(STATE_BUFFERING);
        for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
            listener.onPrepare(currentAudio, playPosition);
            listener.onPlayShowChanged(currentAudio, true);
        }
        player.prepareAsync();
    }

    /**
     * 下载完成且文件还在时播本地文件，否则播在线地址
     */
    private String dataSourceOf(AudioView audio) {
        DownloadRecord record = FileDownloader.getInstance(this).getDownloadRecord(audio.audioId);
        // Only a completed download whose file still exists is used; otherwise the online URL, or
        // null when the item has no audio.
        if (record != null && record.getStatus() == DownloadFlag.COMPLETED) {
            File file = FileDownloader.getInstance(this).resolveFile(record);
            if (file.exists()) {
                // An encrypted download needs the key file path set on the player before playback.
                if (record.getEncryptKey() != null) {
                    player.setKeyFilePath(DownloadUtils.getKeyFilePath(record.getEncryptKey()));
                }
                return file.getAbsolutePath();
            }
        }
        return audio.audio == null ? null : audio.audio.url;
    }

    private void onPrepared(IMediaPlayer mp) {
        if (playState != STATE_BUFFERING) {
            return;
        }
        // Seeks to the resume position chosen by loadList, onCompletion or seekTo before starting.
        if (playPosition > 0) {
            player.seekTo(playPosition);
        }
        // Each new player gets the current PlayMode rate here.
        applySpeed();
        player.start();
        setState(STATE_PLAYING);
        for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
            listener.onPlayStarted(currentAudio, playPosition, playState);
            // onPlayPosition receives the duration in milliseconds, not a position.
            listener.onPlayPosition((int) player.getDuration());
        }
        startProgress();
    }

    private void onCompletion(IMediaPlayer mp) {
        // Ticks stop first so no progress event follows the stop event.
        handler.removeCallbacks(progressTask);
        // Saved as completed, which stores the full duration, so savedPosition treats the item as
        // finished next time.
        saveProgress(true);
        AudioView finished = currentAudio;
        playPosition = 0;
        setState(STATE_IDLE);
        for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
            listener.onStop(finished, true);
        }
        // 列表没播完就接着播下一首，否则停在空闲
        if (currentIndex + 1 < audioList.size()) {
            // The next item starts from its own stored position; e.g. with 3 items, finishing
            // index 2 gives 3 < 3, which is false, so playback goes idle instead.
            currentIndex++;
            currentAudio = audioList.get(currentIndex);
            playPosition = savedPosition(currentAudio);
            for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
                listener.onPlayAudioChanged(currentAudio, currentIndex);
            }
            playCurrent();
            notifyNavigation();
        } else {
            // At the end of the list the player is released, and currentAudio stays on the
            // finished item with state idle.
            releasePlayer();
            for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
                listener.onPlayIdle(finished);
            }
        }
    }

    private boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled; the player is released, the state ends idle,
        // and no retry is made.
        handler.removeCallbacks(progressTask);
        AudioView failed = currentAudio;
        releasePlayer();
        setState(STATE_IDLE);
        for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
            listener.onStop(failed, false);
            listener.onPlayIdle(failed);
        }
        return true;
    }

    /**
     * 上一首、下一首：列表里第 index 首开始播；超出列表时不动
     */
    private void skipTo(int index) {
        if (index < 0 || index >= audioList.size()) {
            return;
        }
        // A copy must be passed, because loadList clears audioList before refilling it from its
        // argument.
        loadList(new ArrayList<>(audioList), index, true);
    }

    private void resume() {
        if (currentAudio == null) {
            return;
        }
        // Without a player (selected, idle, or released by pausePlayback while buffering) a new
        // player is built, and it seeks to playPosition once prepared.
        if (player == null || playState == STATE_SELECTED || playState == STATE_IDLE) {
            playCurrent();
            return;
        }
        // Only a paused item with a live player restarts in place; playing or buffering is left as
        // is.
        if (playState == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
            startProgress();
        }
    }

    private void pausePlayback() {
        if (player != null && isPlaying()) {
            // The position is read only while playing; during buffering the earlier playPosition
            // is kept, and progress is saved before a buffering player is released because saving
            // needs a player.
            if (playState == STATE_PLAYING) {
                player.pause();
                playPosition = (int) player.getCurrentPosition();
            }
            handler.removeCallbacks(progressTask);
            saveProgress(false);
            if (playState == STATE_BUFFERING) {
                // A buffering player is discarded, so a later resume rebuilds it from
                // playPosition.
                releasePlayer();
            }
            setState(STATE_PAUSED);
            for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
                listener.onPause(currentAudio);
            }
        }
    }

    private void stopPlayback() {
        if (currentAudio == null) {
            return;
        }
        saveProgress(false);
        // The position is kept so that resuming the same item later continues from here.
        playPosition = currentPosition();
        AudioView stopped = currentAudio;
        releasePlayer();
        setState(STATE_IDLE);
        for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
            // onPlayShowChanged(false) pairs with the onPlayShowChanged(true) sent from
            // playCurrent.
            listener.onStop(stopped, true);
            listener.onPlayShowChanged(stopped, false);
        }
    }

    private void seekTo(int position) {
        // seeking is always cleared, even when no player can seek; playPosition is updated so the
        // next prepare starts from the new point.
        seeking = false;
        playPosition = position;
        if (player != null && (playState == STATE_PLAYING || playState == STATE_PAUSED)) {
            player.seekTo(position);
            saveProgress(false);
        }
    }

    private void applySpeed() {
        if (player != null) {
            // The rate comes from PlayMode; pitch stays at 1.0.
            player.setPlaybackParameters(playMode.getRate(), 1.0f);
        }
    }

    private int currentPosition() {
        // Only a playing player is asked; paused, buffering, selected and idle states report
        // playPosition.
        if (player != null && playState == STATE_PLAYING) {
            return (int) player.getCurrentPosition();
        }
        return playPosition;
    }

    private void setState(int state) {
        playState = state;
        // The position is read after the state is set, so e.g. entering PAUSED reports the stored
        // playPosition.
        int position = currentPosition();
        for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(currentAudio, position, state);
        }
    }

    private void notifyNavigation() {
        // E.g. index 0 of 3 gives hasPrevious false and hasNext true; index -1 with an empty list
        // gives false for both.
        boolean hasPrevious = currentIndex > 0;
        boolean hasNext = currentIndex < audioList.size() - 1;
        for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
            listener.onNavigationStateChanged(hasPrevious, hasNext);
        }
    }

    private void startProgress() {
        // Removing the pending task first keeps two tick chains from running at once.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    private void tickProgress() {
        // A tick that arrives after playback left the playing state ends the chain without
        // reposting.
        if (playState != STATE_PLAYING || player == null) {
            return;
        }
        // While the user is seeking, ticks keep rescheduling but send no progress.
        if (!seeking) {
            int position = (int) player.getCurrentPosition();
            for (AudioPlaybackCallback listener : new ArrayList<>(listeners)) {
                listener.onProgress(currentAudio, position);
            }
        }
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // ---------------- 进度保存 ----------------

    /**
     * 上次听到的位置；没听过或已听完（到 99%）时从头开始
     */
    private int savedPosition(AudioView audio) {
        // E.g. with a 600000 ms duration, a saved 594000 or more counts as finished and returns 0;
        // an unknown duration skips the 99% check.
        int saved = progressStore.getListenPosition(audio.audioId);
        long duration = audio.audio == null ? -1 : audio.audio.getAudioDuration();
        if (saved <= 0 || (duration > 0 && saved >= duration * 0.99)) {
            return 0;
        }
        return saved;
    }

    private void saveProgress(boolean completed) {
        // Without a player nothing is saved unless it is marking completion.
        if (currentAudio == null || (player == null && !completed)) {
            return;
        }
        long duration = currentAudio.audio == null ? -1 : currentAudio.audio.getAudioDuration();
        AudioListenProgress progress = new AudioListenProgress();
        progress.setAudioId(currentAudio.audioId);
        if (currentAudio.album != null) {
            progress.setAlbumId(currentAudio.album.albumId);
        }
        progress.setTitle(currentAudio.title);
        progress.setDuration(duration);
        long now = System.currentTimeMillis();
        progress.setCreateTime(now);
        progress.setUpdateTime(now);
        // Completion with a known duration stores the full duration; otherwise the live or stored
        // position is stored, and each save writes a new record with both timestamps set to now.
        progress.setPosition(completed && duration > 0 ? (int) duration : currentPosition());
        progressStore.save(progress);
    }
}
