/*
 * Horizontal strip that selects the item at its centre. Selection comes from two paths that share
 * selectedPosition through notifySelected. When scrolling goes idle with snapping on, the snap
 * helper's centred view is selected; a tap on any item scrolls it toward the centre and selects it
 * at once. The listener fires only when the adapter position changes.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向缩略图条：可以开启居中吸附；滑动停下或点击某项时，居中的那项被选中并回调 OnViewSelectedListener。
 */
public class SnappingRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    private final LinearLayoutManager layoutManager;
    private LinearSnapHelper snapHelper;
    private OnViewSelectedListener onViewSelectedListener;
    /**
     * -1 equals NO_POSITION, which notifySelected never stores, so the first real selection always
     * notifies.
     */
    private int selectedPosition = -1;

    public SnappingRecyclerView(Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Without a snap helper there is no centred view to find, so idle scrolls select
                // nothing.
                if (newState == SCROLL_STATE_IDLE && snapHelper != null) {
                    View center = snapHelper.findSnapView(layoutManager);
                    if (center != null) {
                        notifySelected(center);
                    }
                }
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set on every attach, including for recycled views, and replaces any click
                // listener the adapter put on the item view.
                view.setOnClickListener(v -> scrollToView(v));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Calling with the current state does nothing. Disabling detaches the helper before dropping
     * it, so it stops handling flings.
     */
    public void setSnapEnabled(boolean enabled) {
        if (enabled && snapHelper == null) {
            snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(this);
        } else if (!enabled && snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.onViewSelectedListener = listener;
    }

    /**
     * 把 view 滚到中间并选中它。
     */
    public void scrollToView(View view) {
        if (view == null) {
            return;
        }
        // Distance from the item's centre to the strip's centre. E.g. an item at 300–500 in a
        // 1080-wide strip gives 400-540 = -140, scrolling 140px left.
        int dx = (view.getLeft() + view.getRight()) / 2 - getWidth() / 2;
        smoothScrollBy(dx, 0);
        // Selected immediately, before the smooth scroll ends. If the idle callback later finds
        // the same position, notifySelected skips it.
        notifySelected(view);
    }

    private void notifySelected(View view) {
        // Views not bound to an adapter position give NO_POSITION and are ignored.
        int position = getChildAdapterPosition(view);
        if (position != NO_POSITION && position != selectedPosition) {
            selectedPosition = position;
            if (onViewSelectedListener != null) {
                onViewSelectedListener.onSelected(view, position);
            }
        }
    }
}
