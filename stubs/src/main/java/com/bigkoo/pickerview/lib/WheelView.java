/*
 * Stand-in for com.bigkoo.pickerview.lib.WheelView (Bigkoo PickerView, not served by a registry):
 * a vertical scrolling column of text items, one of them selected. Each item is a TextView; a
 * click on it selects it.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#2A2A2A");
    private static final int COLOR_NORMAL = Color.parseColor("#AFAFAF");

    private final LinearLayout mItemsLayout;
    private final List<String> mItems = new ArrayList<>();
    private int mCurrentItem;
    private boolean mCyclic;
    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mItemsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the items; the selection moves back into range. */
    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mItemsLayout.removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setText(mItems.get(i));
            item.setOnClickListener(v -> selectItem(index));
            mItemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setCurrentItem(Math.min(mCurrentItem, Math.max(0, mItems.size() - 1)));
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public String getItem(int index) {
        return mItems.get(index);
    }

    public final int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * This only recolours the items and never scrolls. The library's wheel brings the chosen item
     * into its centre band, but here a selection outside the visible part of the list stays off
     * screen.
     */
    public final void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            TextView item = (TextView) mItemsLayout.getChildAt(i);
            item.setSelected(i == currentItem);
            item.setTextColor(i == currentItem ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /** Whether the column wraps around; the stand-in lists the items once either way. */
    public final void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    private void selectItem(int index) {
        setCurrentItem(index);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(index);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
