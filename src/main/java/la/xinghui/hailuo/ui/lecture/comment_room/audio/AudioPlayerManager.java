/*
 * Lazily created singleton AudioPlayer for speaker answers. The synchronized getInstance and the
 * private constructor keep it to one instance, with playing state and saved progress separate from
 * the audience player.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.audio;

/**
 * 主讲人回答用的共享播放器，和 AudienceAnswerAudioPlayer 分开，两边的播放状态互不干扰。
 */
public class AudioPlayerManager extends AudioPlayer {
    private static AudioPlayerManager instance;

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    private AudioPlayerManager() {
    }
}
