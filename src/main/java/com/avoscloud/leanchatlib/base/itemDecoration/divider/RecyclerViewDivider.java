/*
 * A fixed-size strip below each item of a vertical list. It is configured through Builder and
 * cannot change afterwards. getItemOffsets reserves size px under every item that hasDivider
 * accepts, and onDraw fills that strip with color unless asSpace is set, in which case only the
 * gap remains. The defaults are 1 px and light grey.
 */
package com.avoscloud.leanchatlib.base.itemDecoration.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表的分割线，以 with(context) 开始链式配置：
 * asSpace() 只留间隔不画线，size 为高度，hideLastDivider() 最后一项后不加；build() 后 addTo(recyclerView)。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final boolean asSpace;
    private final int size;
    private final int color;
    private final boolean hideLastDivider;
    private final Paint paint = new Paint();

    private RecyclerViewDivider(Builder builder) {
        this.asSpace = builder.asSpace;
        this.size = builder.size;
        this.color = builder.color;
        this.hideLastDivider = builder.hideLastDivider;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(this);
    }

    /**
     * NO_POSITION never gets a divider. The last item (count - 1) is left out only when
     * hideLastDivider is set; with 10 items, position 9 is skipped. Without an adapter, every
     * position is skipped when hideLastDivider is set.
     */
    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return !(hideLastDivider && position >= count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // All four sides are set each time, so a reused rect keeps no earlier values.
        outRect.set(0, 0, 0, hasDivider(position, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (asSpace) {
            return;
        }
        paint.setColor(color);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            // The strip starts below the child's bottom margin and spans the padded width;
            // translationY is not added here.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean asSpace;
        private int size = 1;
        private int color = Color.parseColor("#FFE5E5E5");
        private boolean hideLastDivider;

        /**
         * The builder is reached through with(context).
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder asSpace() {
            asSpace = true;
            return this;
        }

        /**
         * Also sets the gap height in asSpace mode.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder hideLastDivider() {
            hideLastDivider = true;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
