/*
 * Lazily created singleton AudioPlayer for audience answers. getInstance is synchronized, so
 * concurrent first calls still create one instance, and the private constructor prevents any
 * others.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.audio;

/**
 * 听众回答用的共享播放器，全应用一个实例。
 */
public class AudienceAnswerAudioPlayer extends AudioPlayer {
    private static AudienceAnswerAudioPlayer instance;

    public static synchronized AudienceAnswerAudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudienceAnswerAudioPlayer();
        }
        return instance;
    }

    private AudienceAnswerAudioPlayer() {
    }
}
