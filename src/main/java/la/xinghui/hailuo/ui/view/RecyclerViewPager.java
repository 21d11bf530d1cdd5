/*
 * Horizontal RecyclerView that pages: a PagerSnapHelper settles each fling on one item, and when
 * scrolling stops the first fully visible item becomes the current page. currentItem is shared by
 * the scroll listener and setCurrentItem. The scroll path notifies the listener only when the page
 * differs from currentItem; setCurrentItem notifies unconditionally.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整页翻动的横向 RecyclerView：每项占满一屏，松手对齐到最近一页，翻页后回调 OnPagerChangeListener。
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPagerChangeListener {
        void onPageChanged(int position);
    }

    private final LinearLayoutManager layoutManager;
    private OnPagerChangeListener pagerChangeListener;
    /**
     * Starts at 0, so settling on the first item without having moved away reports nothing.
     */
    private int currentItem = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // NO_POSITION, meaning no item is fully visible, is ignored and leaves
                    // currentItem unchanged.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != NO_POSITION && position != currentItem) {
                        currentItem = position;
                        if (pagerChangeListener != null) {
                            pagerChangeListener.onPageChanged(position);
                        }
                    }
                }
            }
        });
    }

    public void setOnPagerChageListener(OnPagerChangeListener listener) {
        this.pagerChangeListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps without animation and always notifies, even when position equals currentItem. The
     * position is not range-checked here.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        scrollToPosition(position);
        if (pagerChangeListener != null) {
            pagerChangeListener.onPageChanged(position);
        }
    }
}
