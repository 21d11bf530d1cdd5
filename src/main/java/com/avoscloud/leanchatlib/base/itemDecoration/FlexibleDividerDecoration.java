/*
 * A base class for dividers whose color, size and visibility are each supplied per position by a
 * provider, set through a self-typed Builder. getItemOffsets and onDraw both go through
 * hasDivider, so space is reserved and a line is drawn for the same positions. Subclasses choose
 * the side the space and line go on through setItemOffsets, setHeaderOffset and getDividerBound.
 * Position 0 can also get a leading gap of mHeaderDividerSize.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可按位置定制颜色、粗细、可见性的分割线基类。
 * 默认最后一项后面不画分割线(showLastDivider 可打开)；sizeHeaderDivider 在第一项前留出间隔。
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        /** 返回 true 时该位置不画分割线 */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected ColorProvider mColorProvider;
    protected SizeProvider mSizeProvider;
    protected VisibilityProvider mVisibilityProvider;
    protected boolean mShowLastDivider;
    protected int mHeaderDividerSize;
    private final Paint mPaint = new Paint();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        // The defaults are transparent, 2 px and never hidden, so an unconfigured divider leaves a
        // 2 px gap and onDraw paints nothing into it.
        mColorProvider = builder.mColorProvider != null ? builder.mColorProvider : (position, parent) -> Color.TRANSPARENT;
        mSizeProvider = builder.mSizeProvider != null ? builder.mSizeProvider : (position, parent) -> DEFAULT_SIZE;
        mVisibilityProvider = builder.mVisibilityProvider != null ? builder.mVisibilityProvider : (position, parent) -> false;
        mShowLastDivider = builder.mShowLastDivider;
        mHeaderDividerSize = builder.mHeaderDividerSize;
    }

    /**
     * True for the last item unless mShowLastDivider is set; with 5 items, position 4 (count - 1)
     * gets no divider. Without an adapter the count is 0, so every valid position counts as last.
     */
    private boolean wasDividerAlreadyDrawn(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return !mShowLastDivider && position >= count - 1;
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        return position != RecyclerView.NO_POSITION
                && !wasDividerAlreadyDrawn(position, parent)
                && !mVisibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The rect is cleared first, so an item without a divider or with NO_POSITION ends up with
        // zero offsets.
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The leading gap is added on top of position 0's own divider offset; it is never drawn,
        // only reserved.
        if (position == 0 && mHeaderDividerSize > 0) {
            setHeaderOffset(outRect, mHeaderDividerSize);
        }
        if (hasDivider(position, parent)) {
            setItemOffsets(outRect, mSizeProvider.dividerSize(position, parent));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            // A size of zero or less, or a fully transparent color, skips drawing, but
            // getItemOffsets has still reserved the space.
            int size = mSizeProvider.dividerSize(position, parent);
            if (size <= 0) {
                continue;
            }
            int color = mColorProvider.dividerColor(position, parent);
            if (Color.alpha(color) == 0) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child, size);
            // One Paint serves every divider and is recolored before each rectangle.
            mPaint.setColor(color);
            c.drawRect(bounds, mPaint);
        }
    }

    /** 分割线所占的区域 */
    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child, int size);

    /** 为分割线留出空间 */
    protected abstract void setItemOffsets(Rect outRect, int size);

    /** 为第一项之前的间隔留出空间 */
    protected abstract void setHeaderOffset(Rect outRect, int size);

    /**
     * T is the concrete builder type, so chained calls keep returning the subclass and its extra
     * methods, such as margin, stay reachable.
     */
    public abstract static class Builder<T extends Builder<T>> {
        protected Context mContext;
        protected Resources mResources;
        private ColorProvider mColorProvider;
        private SizeProvider mSizeProvider;
        private VisibilityProvider mVisibilityProvider;
        private boolean mShowLastDivider;
        private int mHeaderDividerSize;

        public Builder(Context context) {
            mContext = context;
            mResources = context.getResources();
        }

        @SuppressWarnings("unchecked")
        protected T self() {
            // The unchecked cast holds as long as each subclass names itself as T.
            return (T) this;
        }

        /**
         * Each of color, colorResId and colorProvider replaces whatever provider was set before;
         * the last call wins.
         */
        public T color(final int color) {
            return colorProvider((position, parent) -> color);
        }

        public T colorResId(int colorId) {
            // The resource is resolved once, when the builder is called.
            return color(ContextCompat.getColor(mContext, colorId));
        }

        public T colorProvider(ColorProvider provider) {
            mColorProvider = provider;
            return self();
        }

        public T size(final int size) {
            return sizeProvider((position, parent) -> size);
        }

        public T sizeResId(int sizeId) {
            // getDimensionPixelSize turns the dimension into whole pixels.
            return size(mResources.getDimensionPixelSize(sizeId));
        }

        public T sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return self();
        }

        public T visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return self();
        }

        /**
         * Once set it stays set, because the builder has no call that clears it.
         */
        public T showLastDivider() {
            mShowLastDivider = true;
            return self();
        }

        /** 第一项之前的间隔(px) */
        public T sizeHeaderDivider(int size) {
            mHeaderDividerSize = size;
            return self();
        }
    }
}
