/*
 * Splits the emoji list into pages, each a 7×3 GridLayout built when the pager asks for it: up to
 * 20 emoji cells, then a delete cell in the last slot. Clicks go to an OnClickEmojiListener, which
 * may be null, and then nothing happens. instantiateItem returns the grid itself as the page key,
 * which matches the identity check in isViewFromObject and the removal in destroyItem.
 */
package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情面板的分页：每页 3 行 7 列，最后一格为删除键
 */
public class EmojiViewPagerAdapter extends PagerAdapter {

    public interface OnClickEmojiListener {
        void onEmojiClick(Emojicon emojicon);

        void onDelete();
    }

    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /**
     * 21 cells per page minus the delete key leaves 20 emoji per page.
     */
    private static final int PER_PAGE = COLUMNS * ROWS - 1;

    private final Context context;
    private final List<Emojicon> emojicons;
    private final OnClickEmojiListener listener;

    public EmojiViewPagerAdapter(Context context, List<Emojicon> emojicons, OnClickEmojiListener listener) {
        this.context = context;
        this.emojicons = emojicons;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 45 emoji give (45 + 19) / 20 = 3 pages, 40 give exactly 2, and an
        // empty list gives 0 pages.
        return (emojicons.size() + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        grid.setRowCount(ROWS);
        // Page 2, for example, covers indices 40 to 59, and end clips that range to the list size.
        int start = position * PER_PAGE;
        int end = Math.min(start + PER_PAGE, emojicons.size());
        for (int i = 0; i < PER_PAGE; i++) {
            TextView cell = newCell();
            // Cells past the end of the list are still added, blank and without a click listener,
            // so the delete key always lands in the 21st slot.
            if (start + i < end) {
                final Emojicon emojicon = emojicons.get(start + i);
                cell.setText(emojicon.getEmoji());
                cell.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEmojiClick(emojicon);
                    }
                });
            }
            grid.addView(cell, cellParams());
        }
        TextView delete = newCell();
        delete.setText("⌫");
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete();
            }
        });
        grid.addView(delete, cellParams());
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    private TextView newCell() {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        return cell;
    }

    /**
     * A width and height of 0 combined with weight 1 in both specs makes every cell take an equal
     * share of the grid's width and height.
     */
    private GridLayout.LayoutParams cellParams() {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        lp.width = 0;
        lp.height = 0;
        return lp;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
