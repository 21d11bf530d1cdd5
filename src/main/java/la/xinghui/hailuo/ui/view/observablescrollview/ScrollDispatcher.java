/*
 * Keeps the scroll position, drag flag and direction between calls. onTouchEvent resets this state
 * on down and reports it on up or cancel, while onScrollY updates the direction from each new
 * position.
 */
package la.xinghui.hailuo.ui.view.observablescrollview;

import android.view.MotionEvent;

/**
 * ObservableRecyclerView 和 ObservableScrollView 共用的回调分发：记录上一次位置，
 * 算出方向，在按下、移动、抬起时通知 ObservableScrollCallbacks。
 */
class ScrollDispatcher {
    private ObservableScrollCallbacks callbacks;
    private int prevScrollY;
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    void setCallbacks(ObservableScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    void onScrollY(int scrollY) {
        if (callbacks == null) {
            return;
        }
        callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        callbacks.onScrolled(scrollY, firstScroll, dragging);
        if (firstScroll) {
            firstScroll = false;
        }
        // Equal positions keep the current direction. Example: prev 100, now 140 gives UP; a
        // following 120 gives DOWN and fires onScrollDirectionChanged.
        ScrollState newState = scrollY > prevScrollY ? ScrollState.UP
                : scrollY < prevScrollY ? ScrollState.DOWN : scrollState;
        if (newState != scrollState) {
            scrollState = newState;
            callbacks.onScrollDirectionChanged(newState);
        }
        prevScrollY = scrollY;
    }

    void onTouchEvent(MotionEvent ev) {
        if (callbacks == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstScroll = true;
                dragging = true;
                // Because of this reset to STOP, the first position change in each gesture fires
                // onScrollDirectionChanged.
                scrollState = ScrollState.STOP;
                callbacks.onDownMotionEvent();
                callbacks.onScrollStart();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Reports the last direction seen during the gesture, or STOP if the position
                // never changed.
                callbacks.onUpOrCancelMotionEvent(scrollState);
                callbacks.onScrollStateChanged(scrollState);
                callbacks.onScrollStop();
                break;
            default:
                break;
        }
    }
}
