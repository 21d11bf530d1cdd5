/*
 * A horizontal layout manager for a centered carousel. attach installs it on a RecyclerView and
 * hooks up a LinearSnapHelper, so scrolling settles with an item at the center. It also adds a
 * scroll listener that reapplies the ItemTransformer on every scroll and reports the snapped item
 * as selected once scrolling stops, and during settling too when callbackInFling is set.
 * onLayoutChildren pads both sides by half the free width so the first and last items can reach
 * the center. recyclerView is set only in attach, so the padding step waits until attach has run.
 */
package com.avoscloud.leanchatlib.base.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊式横向列表：松手后条目吸附到中间，中间的条目为选中项。
 * 滚动时按各条目离中心的距离(-1..1)交给 ItemTransformer 做缩放等变换。
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        /**
         * @param fraction 条目中心相对列表中心的偏移，-1(左侧一个条目宽)..0(居中)..1(右侧)
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private RecyclerView recyclerView;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean callbackInFling;
    /**
     * Starts as NO_POSITION, so the first snapped item is always reported.
     */
    private int curSelectedPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager() {
        super(null, HORIZONTAL, false);
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSelected();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformChildren();
                // With callbackInFling set, the selection follows the item nearest the center
                // while a fling settles, not only when it stops.
                if (callbackInFling && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    dispatchSelected();
                }
            }
        });
        // A negative selection is clamped to 0.
        scrollToPosition(Math.max(0, selectedPosition));
    }

    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getCurSelectedPosition() {
        return curSelectedPosition;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // 左右留出半屏，使首尾条目也能居中
        if (recyclerView != null && getChildCount() > 0) {
            View child = getChildAt(0);
            // The padding is half the leftover width, measured from the first child; a 1080 px
            // list with 600 px items gets 240 px on each side. Clipping is turned off so items
            // inside the padding are still drawn.
            int pad = Math.max(0, (getWidth() - child.getWidth()) / 2);
            // Padding is set only when it changes, so a layout pass does not keep setting the same
            // padding again.
            if (recyclerView.getPaddingLeft() != pad) {
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(pad, recyclerView.getPaddingTop(), pad, recyclerView.getPaddingBottom());
            }
        }
        transformChildren();
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null || child.getWidth() == 0) {
                continue;
            }
            // Decorated edges include the decoration offsets. With the list center at 540 and a
            // 600 px child centered at 840, the fraction is 0.5; the value is then clamped to
            // -1..1.
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float fraction = (childCenter - center) / child.getWidth();
            fraction = Math.max(-1f, Math.min(1f, fraction));
            itemTransformer.transformItem(this, child, fraction);
        }
    }

    private void dispatchSelected() {
        View snap = snapHelper.findSnapView(this);
        if (snap == null) {
            return;
        }
        int position = getPosition(snap);
        // The listener fires only when the snapped position differs from the last one reported.
        if (position != curSelectedPosition) {
            curSelectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, snap, position);
            }
        }
    }
}
