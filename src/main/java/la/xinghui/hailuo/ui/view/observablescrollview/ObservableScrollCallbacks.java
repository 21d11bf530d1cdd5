/*
 * Listener interface for the scroll position and gesture events sent by the observable scroll
 * views.
 */
package la.xinghui.hailuo.ui.view.observablescrollview;

/**
 * ObservableRecyclerView / ObservableScrollView 的滑动回调。各方法都有空实现，页面只覆盖用到的。
 * onScrollChanged 和 onScrolled 同时回调同一个滚动位置（两种名字），
 * 手指按下回调 onDownMotionEvent / onScrollStart，抬起回调 onUpOrCancelMotionEvent 和
 * onScrollStateChanged（本次手势的方向）、onScrollStop，方向变化时回调 onScrollDirectionChanged。
 */
public interface ObservableScrollCallbacks {

    /**
     * firstScroll is true only for the first position report after a finger down; dragging is true
     * from the down until the up or cancel.
     */
    default void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    default void onScrolled(int scrollY, boolean firstScroll, boolean dragging) {
    }

    default void onDownMotionEvent() {
    }

    default void onScrollStart() {
    }

    default void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    default void onScrollStateChanged(ScrollState scrollState) {
    }

    default void onScrollStop() {
    }

    default void onScrollDirectionChanged(ScrollState scrollState) {
    }

    /**
     * ScrollDispatcher calls neither this method nor onHeaderDetached.
     */
    default void onDragStarted() {
    }

    default void onHeaderDetached() {
    }
}
