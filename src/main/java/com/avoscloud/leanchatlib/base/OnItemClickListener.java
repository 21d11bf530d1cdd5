/*
 * Callback for a tapped RecyclerView row that passes its adapter, holder and position.
 */
package com.avoscloud.leanchatlib.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目点击
 */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int position);
}
