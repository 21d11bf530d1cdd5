/*
 * Part of the stand-in for the Flyco dialog library (not served by a registry): the rows of
 * NormalListDialog and ActionSheetDialog. Each row is a TextView that reports its own click as an
 * item click of the list, so a row found by its text can simply be clicked.
 */
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ItemListAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mItems;
    private final ListView mListView;
    public int itemTextColor;
    public float itemTextSizeSp;
    public int itemHeightPx;
    public OnOperItemClickL onOperItemClickL;

    public ItemListAdapter(Context context, String[] items, ListView listView) {
        mContext = context;
        mItems = items == null ? new String[0] : items;
        mListView = listView;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        row.setGravity(Gravity.CENTER);
        row.setText(mItems[position]);
        row.setTextColor(itemTextColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSizeSp);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeightPx));
        row.setOnClickListener(v -> {
            if (onOperItemClickL != null) {
                onOperItemClickL.onOperItemClick(mListView, v, position, position);
            }
        });
        return row;
    }
}
