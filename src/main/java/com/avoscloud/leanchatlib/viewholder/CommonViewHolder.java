/*
 * Base for RecyclerView rows: the constructor inflates the given layout into itemView, and
 * subclasses fill the row from a whole list plus a position in bindData.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表行的基类：按布局 id 创建行视图，bindData 按位置绑定数据。
 */
public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {

    public CommonViewHolder(Context context, ViewGroup root, int layoutRes) {
        // Passing root with attachToRoot false gives the row its parent's layout params and leaves
        // attaching the row to RecyclerView.
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bindData(List<T> dataList, int position);
}
