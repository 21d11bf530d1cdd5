/*
 * Adds a fixed gap before every item except the first: positions above 0 get spacing on their
 * left. A negative spacing pulls each item over the one before it; with -20, neighbours overlap by
 * 20 px.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表条目之间的间距；传负数时相邻条目互相叠压(如叠放的头像)
 */
public class OverlapItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public OverlapItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) {
            outRect.set(spacing, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
