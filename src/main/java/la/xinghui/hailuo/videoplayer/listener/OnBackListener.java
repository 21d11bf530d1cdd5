/*
 * Callback fired when the control overlay's back is tapped and full screen did not consume the
 * tap.
 */
package la.xinghui.hailuo.videoplayer.listener;

/**
 * 播放器控制栏上的返回
 */
public interface OnBackListener {
    void onBack();
}
