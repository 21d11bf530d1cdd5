package la.xinghui.hailuo.videoplayer.constant;

/**
 * 播放器事件码与全局开关
 */
public class PlayerEventCode {

    /** 播放出错（onError 的 errorCode） */
    public static final int PLAY_ERROR = -1;

    /** 用户已同意用移动网络播放，之后不再提示 */
    public static boolean playOnMobileNetwork = false;
}
