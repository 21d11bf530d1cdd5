/*
 * Binder for one view type of MultiTypeAdapter. The adapter calls the final createViewHolder,
 * bindViewHolder and viewRecycled, which forward to protected hooks that subclasses override. By
 * default a row is inflated from layoutId without being attached to the parent.
 */
package com.avoscloud.leanchatlib.base.adapter.multi.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * MultiTypeAdapter 中一种数据类型的视图绑定者：用 layoutId 生成行视图，再把数据绑定上去。
 * layoutId 为 0 时子类需重写 onCreateViewHolder 自行生成视图。
 */
public abstract class BaseItemHolder<T> {

    protected Context context;
    protected int layoutId;

    public BaseItemHolder(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @NonNull
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with false gives the row the parent's layout params while
        // RecyclerView does the attaching.
        return new BaseHolder(inflater.inflate(layoutId, parent, false));
    }

    protected abstract void onBindViewHolder(BaseHolder holder, @NonNull T item);

    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    // 供 MultiTypeAdapter 调用
    public final BaseHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return onCreateViewHolder(inflater, parent);
    }

    public final void bindViewHolder(BaseHolder holder, T item) {
        onBindViewHolder(holder, item);
    }

    public final void viewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled(holder);
    }

    /** 行在 Adapter 中的位置 */
    protected int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        // Gives NO_POSITION for a holder that is not bound or is being removed.
        return holder.getAdapterPosition();
    }
}
