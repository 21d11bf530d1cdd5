/*
 * Listener for audio player events in which every method has an empty default, so a page overrides
 * only what it needs. Several events pass through chains of alias methods: the service calls the
 * head of a chain, each link that is not overridden forwards to the next name, and the last link
 * does nothing. Overriding any one name in a chain therefore receives that event. An override also
 * stops forwarding further down that chain unless it calls on itself.
 */
package la.xinghui.hailuo.media;

import la.xinghui.hailuo.entity.ui.home.AudioView;

/**
 * 音频播放事件。播放服务只调用每类事件的第一个方法；各页面按自己习惯的名字覆写其中一个，
 * 没被覆写的方法把事件转给同类的下一个名字，所以每个监听者都只收到一次。
 * 状态: 0 空闲, 1 缓冲中, 2 播放中, 3 暂停, 4 已选中未播放
 */
public interface AudioPlaybackCallback {

    // ---------------- 状态 ----------------

    default void onPlayStateChanged(AudioView audio, int position, int state) {
    }

    /**
     * 开始播放（进入状态 2）
     */
    default void onPlayStarted(AudioView audio, int position, int state) {
    }

    /**
     * 播放器回到空闲
     */
    default void onPlayIdle(AudioView audio) {
    }

    default void onPlayShowChanged(AudioView audio, boolean show) {
    }

    default void onPlayAudioChanged(AudioView audio, int index) {
    }

    /**
     * 当前音频的总时长（毫秒）
     */
    default void onPlayPosition(int duration) {
    }

    default void onLikeStateChanged(boolean like, boolean favorite) {
    }

    // ---------------- 进度：onProgress → onPlayProgress → onProgressUpdate → onProgressUpdated ----------------

    default void onProgress(AudioView audio, int position) {
        // The service sends this about once a second while playing, with the player's current
        // position in milliseconds.
        onPlayProgress(audio, position);
    }

    default void onPlayProgress(AudioView audio, int position) {
        onProgressUpdate(audio, position);
    }

    default void onProgressUpdate(AudioView audio, int position) {
        onProgressUpdated(audio, position);
    }

    default void onProgressUpdated(AudioView audio, int position) {
    }

    // ---------------- 准备：onPrepare → onPlayPreparing → onPreparing ----------------

    default void onPrepare(AudioView audio, int position) {
        // position is the point the player will seek to once prepared, 0 when starting from the
        // beginning.
        onPlayPreparing(audio, position);
    }

    default void onPlayPreparing(AudioView audio, int position) {
        onPreparing(audio, position);
    }

    default void onPreparing(AudioView audio, int position) {
    }

    // ---------------- 暂停：onPause → onPlayPaused → onPaused ----------------

    default void onPause(AudioView audio) {
        onPlayPaused(audio);
    }

    default void onPlayPaused(AudioView audio) {
        onPaused(audio);
    }

    default void onPaused(AudioView audio) {
    }

    // ---------------- 停止：onStop → onPlayStopped → onPlaybackFinished → onPlayStopped(audio) ----------------

    default void onStop(AudioView audio, boolean release) {
        // release is true when the audio finished or was stopped outright, and false when it was
        // replaced by another item or failed.
        onPlayStopped(audio, release);
    }

    default void onPlayStopped(AudioView audio, boolean release) {
        onPlaybackFinished(audio, release);
    }

    default void onPlaybackFinished(AudioView audio, boolean release) {
        // The chain ends in the one-argument overload, which drops the release flag.
        onPlayStopped(audio);
    }

    default void onPlayStopped(AudioView audio) {
    }

    // ---------------- 上一首/下一首可用：onNavigationStateChanged → onPlayFlagsChanged → onNavStateChanged ----------------

    default void onNavigationStateChanged(boolean hasPrevious, boolean hasNext) {
        // hasPrevious and hasNext reflect the current index within the service's play list.
        onPlayFlagsChanged(hasPrevious, hasNext);
    }

    default void onPlayFlagsChanged(boolean hasPrevious, boolean hasNext) {
        onNavStateChanged(hasPrevious, hasNext);
    }

    default void onNavStateChanged(boolean hasPrevious, boolean hasNext) {
    }

    // ---------------- 缓冲：onBufferingUpdate → onBufferProgress → onPlaySecondaryProgress ----------------

    default void onBufferingUpdate(int percent) {
        // percent is the player's buffered amount, passed on for secondary progress bars.
        onBufferProgress(percent);
    }

    default void onBufferProgress(int percent) {
        onPlaySecondaryProgress(percent);
    }

    default void onPlaySecondaryProgress(int percent) {
    }
}
