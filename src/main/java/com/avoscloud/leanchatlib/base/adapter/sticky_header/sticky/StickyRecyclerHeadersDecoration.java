/*
 * Draws group headers for a StickyHeaderBindAdapter list. getItemOffsets reserves the adapter's
 * header height above each row whose header id differs from the previous row's id. onDrawOver
 * paints a header for the first visible row that has an id, pinned to the top, and a header above
 * every later group start. Header views are built once per header id through the adapter's own
 * header view holder, measured to the list width and header height, and cached until
 * invalidateHeaders clears them. Rows whose header id is null get neither space nor a header.
 */
package com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.sticky.StickyHeaderBindAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 为 StickyHeaderBindAdapter 绘制分组头：每组第一行上方留出分组头的高度并画出分组头，
 * 列表顶部的分组头吸顶，被下一组的分组头顶上去。
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderBindAdapter<?, ? extends ViewDataBinding, ?> adapter;
    /**
     * Keyed by header id. A cached view keeps the content bound for the position that first
     * created it, so invalidateHeaders must run after the data changes or old headers keep being
     * drawn.
     */
    private final Map<Long, View> headerViews = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyHeaderBindAdapter<?, ? extends ViewDataBinding, ?> adapter) {
        this.adapter = adapter;
    }

    /**
     * A row starts a group when its id is non-null and it is either row 0 or its id differs from
     * that of row position-1; ids A, A, B give true, false, true.
     */
    private boolean hasNewHeader(int position) {
        Long headerId = adapter.getHeaderId(position);
        if (headerId == null) {
            return false;
        }
        return position == 0 || !headerId.equals(adapter.getHeaderId(position - 1));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View getHeaderView(RecyclerView parent, int position) {
        Long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        if (header == null) {
            // The raw type lets the wildcard-typed adapter accept the holder it has just created.
            StickyHeaderBindAdapter raw = adapter;
            BaseBindViewHolder holder = raw.onCreateHeaderViewHolder(parent);
            raw.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            int height = adapter.getHeaderHeight();
            // Exact specs force the header to the parent's full width and the adapter's header
            // height, whatever sizes its own layout asks for.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            if (lp == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            header.measure(widthSpec, heightSpec);
            // The header is laid out at the origin; onDrawOver moves it into place by translating
            // the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(headerId, header);
        }
        return header;
    }

    /** 数据变化后清除已缓存的分组头 */
    public void invalidateHeaders() {
        headerViews.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Removed children and positions at or past getItemCount are skipped, so no header id is
        // asked for a row the adapter no longer has.
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            return;
        }
        if (hasNewHeader(position)) {
            outRect.top = adapter.getHeaderHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        Long lastDrawnId = null;
        int headerHeight = adapter.getHeaderHeight();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                continue;
            }
            Long headerId = adapter.getHeaderId(position);
            if (headerId == null || headerId.equals(lastDrawnId)) {
                continue;
            }
            // The topmost row with an id always gets a header, even in the middle of a group; that
            // header is the sticky one.
            boolean first = lastDrawnId == null;
            if (!first && !hasNewHeader(position)) {
                continue;
            }
            lastDrawnId = headerId;
            // By default the header sits directly above its row, in the gap that getItemOffsets
            // reserved.
            int top = child.getTop() - headerHeight;
            if (first) {
                // 顶部分组头吸顶，下一组分组头到来时被推上去
                top = Math.max(0, top);
                if (i + 1 < count) {
                    View nextChild = parent.getChildAt(i + 1);
                    int nextPos = parent.getChildAdapterPosition(nextChild);
                    if (nextPos != RecyclerView.NO_POSITION && nextPos < adapter.getItemCount() && hasNewHeader(nextPos)) {
                        // The sticky header must end where the next group's header begins, which
                        // is nextTop - headerHeight, so its top can be no lower than nextTop - 2 *
                        // headerHeight; with height 40 and next top 100, the sticky header spans
                        // 20..60 and the next header spans 60..100.
                        top = Math.min(top, nextChild.getTop() - 2 * headerHeight);
                    }
                }
            }
            View header = getHeaderView(parent, position);
            c.save();
            // The left padding keeps the header aligned with the rows; save and restore undo the
            // translation for the next header.
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }
}
