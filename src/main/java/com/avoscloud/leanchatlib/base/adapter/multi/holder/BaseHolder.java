/*
 * ViewHolder for MultiTypeAdapter rows that caches findViewById results by id, so repeated binds
 * skip the search of the view tree.
 */
package com.avoscloud.leanchatlib.base.adapter.multi.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * MultiTypeAdapter 使用的通用 ViewHolder，按 id 查找并缓存子 View
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong view class fails with ClassCastException at the caller's
        // assignment.
        return (V) view;
    }

    public BaseHolder setText(int viewId, CharSequence text) {
        TextView tv = retrieveView(viewId);
        tv.setText(text);
        // Returns itself so setters can be chained.
        return this;
    }
}
