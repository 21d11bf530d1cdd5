/*
 * Holds basic lecture details plus flags for end state, audio messages, playback permission and
 * playback processing status.
 */
package la.xinghui.hailuo.entity.response.lecture;

/**
 * 讲座详情
 */
public class LectureResponse {

    public String lectureId;
    public String convId;
    public String name;
    public String code;
    public String password;
    public String start;

    public boolean isEnd = false;
    public boolean hasAudioMsg = false;
    /**
     * 回听列表
     */
    public boolean allowPlayback = true;

    /**
     * 讲座处理状态 ---回听后台处理
     */
    public static final int None = 0;
    public static final int Finish = 1;
    public static final int Processing = 2;

    /**
     * Holds one of None, Finish or Processing, starting at None.
     */
    public int playbackStatus = None;
}
