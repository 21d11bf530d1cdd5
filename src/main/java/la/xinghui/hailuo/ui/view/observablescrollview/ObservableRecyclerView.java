/*
 * Feeds a RecyclerView's scroll offset and touch events into a ScrollDispatcher, which turns them
 * into ObservableScrollCallbacks calls. The down event is taken from onInterceptTouchEvent, which
 * sees it before any child does. onTouchEvent skips down events, so the same down is not counted
 * twice.
 */
package la.xinghui.hailuo.ui.view.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 能回报滚动位置的 RecyclerView：scrollY 是累计的纵向滚动距离（computeVerticalScrollOffset）。
 */
public class ObservableRecyclerView extends RecyclerView {
    private final ScrollDispatcher dispatcher = new ScrollDispatcher();

    public ObservableRecyclerView(Context context) {
        this(context, null);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollCallbacks callbacks) {
        dispatcher.setCallbacks(callbacks);
    }

    /**
     * Same as setScrollViewCallbacks; both replace the single registered callbacks object.
     */
    public void setScrollCallbacks(ObservableScrollCallbacks callbacks) {
        dispatcher.setCallbacks(callbacks);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // onScrolled only gives the change in position, so the running offset is computed here to
        // pass an absolute position.
        dispatcher.onScrollY(computeVerticalScrollOffset());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dispatcher.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            dispatcher.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
