package la.xinghui.hailuo.ui.view.observablescrollview;

/**
 * 一次滑动的方向：STOP 没有移动，UP 内容向上（手指上滑），DOWN 内容向下。
 */
public enum ScrollState {
    STOP, UP, DOWN
}
