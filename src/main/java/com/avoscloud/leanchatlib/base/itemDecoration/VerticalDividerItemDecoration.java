/*
 * Dividers for horizontal lists. Space and a line go on each item's right, and the optional
 * leading gap goes left of the first item. The line spans the list's padded height.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的竖直分割线，画在每一项右侧
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child, int size) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        // The right margin and the rounded translationX keep the line beside an item while it
        // animates.
        int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
        return new Rect(left, top, left + size, bottom);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        outRect.right = size;
    }

    @Override
    protected void setHeaderOffset(Rect outRect, int size) {
        outRect.left = size;
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
