package la.xinghui.ptr_lib;

/**
 * 头部视图实现它即可跟随下拉状态改变显示。
 */
public interface PtrUIHandler {

    /** 回到初始位置 */
    void onUIReset(PtrFrameLayout frame);

    /** 开始下拉 */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** 下拉距离变化，overThreshold：松手即刷新 */
    default void onUIPositionChange(PtrFrameLayout frame, boolean overThreshold) {
    }

    /** 开始刷新 */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** 刷新结束 */
    void onUIRefreshComplete(PtrFrameLayout frame);
}
