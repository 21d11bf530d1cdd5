package la.xinghui.hailuo.media;

/**
 * 只关心部分事件时继承它，覆写需要的方法即可
 */
public abstract class PlayerCallbackAdapter implements AudioPlaybackCallback {
}
