/*
 * Feeds a ScrollView's vertical scroll position and touch events into a ScrollDispatcher for
 * ObservableScrollCallbacks.
 */
package la.xinghui.hailuo.ui.view.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 能回报滚动位置的 ScrollView。
 */
public class ObservableScrollView extends ScrollView {
    private final ScrollDispatcher dispatcher = new ScrollDispatcher();

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollCallbacks callbacks) {
        dispatcher.setCallbacks(callbacks);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is already the absolute scrollY, so no offset has to be computed.
        dispatcher.onScrollY(t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is read here because intercept sees it before any child does; onTouchEvent
        // skips downs, so the dispatcher never receives the same down twice.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dispatcher.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Move events reach the dispatcher, but it ignores them; only up and cancel matter.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            dispatcher.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
