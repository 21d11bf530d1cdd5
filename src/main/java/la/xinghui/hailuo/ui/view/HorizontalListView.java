/*
 * A horizontal AdapterView. It creates a child for every adapter item at once, lays the children
 * out side by side, and shifts them by a horizontal scroll offset. setAdapter and the data-set
 * observer both rebuild the children through populate. A GestureDetector turns drags into offset
 * changes and taps into item clicks. Because the view intercepts every touch, children never
 * receive touches themselves, and clicks are found by hit-testing child bounds. onLayout
 * recomputes the total content width and clamps the offset each time, and scrollByX relies on that
 * width.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一项从左到右排开，手指左右拖动滚动，点击某项回调 OnItemClickListener。
 * 项数不多（表情、最近好友），所有项一次生成。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled from the left, kept between 0 and contentWidth minus the view width.
     */
    private int offsetX = 0;
    /**
     * The sum of child widths plus horizontal padding. It is written in onLayout and read by
     * scrollByX.
     */
    private int contentWidth = 0;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector go on to report scrolls and
                // taps for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and the
                // content moves left under the finger.
                scrollByX((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // The child bounds are already shifted by the scroll offset, so they match the
                    // tap's view coordinates directly. The child index equals the adapter
                    // position, because populate adds one child per item in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled back to the left edge.
        offsetX = 0;
        populate();
    }

    private void populate() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No view is reused: each rebuild asks the adapter for fresh views with a null
                // convertView.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout avoids a layout request for each item. The single requestLayout
                // below covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    private void scrollByX(int dx) {
        // The offset is clamped to the scrollable range. With 800px of content in a 360px view,
        // the range is 0..440. Content narrower than the view gives a maximum of 0, so it cannot
        // scroll.
        int max = Math.max(0, contentWidth - getWidth());
        int newOffset = Math.max(0, Math.min(max, offsetX + dx));
        if (newOffset != offsetX) {
            offsetX = newOffset;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width is unconstrained, so each child takes its natural width. The height is
            // bounded by the parent's size unless that size is itself unspecified.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // The view's width is always taken from the spec, whatever the children's total width. Its
        // height wraps the tallest child plus vertical padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        contentWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // The offset is re-clamped after every layout, so if items are removed the list does not
        // stay scrolled past its new end.
        offsetX = Math.max(0, Math.min(offsetX, contentWidth - (r - l)));
        int x = getPaddingLeft() - offsetX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken before the children see it. This keeps drags working when a child
        // would otherwise consume them, and taps become clicks through onSingleTapUp.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector handles the gesture. The AdapterView's own touch handling runs only when
        // the detector returns false.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
