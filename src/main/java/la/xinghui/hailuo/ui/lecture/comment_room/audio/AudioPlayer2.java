package la.xinghui.hailuo.ui.lecture.comment_room.audio;

/**
 * 听众回答用的共享播放器，全应用一个实例。
 */
public class AudioPlayer2 extends AudioPlayer {
    private static AudioPlayer2 instance;

    public static synchronized AudioPlayer2 getInstance() {
        if (instance == null) {
            instance = new AudioPlayer2();
        }
        return instance;
    }

    private AudioPlayer2() {
    }
}
