/*
 * Holds the data list for data-binding RecyclerView adapters and pairs each change with the
 * matching notify call. Subclasses create the holders and call bindItemEvents on each one. That
 * method routes taps and long presses through dataPosition to the abstract dispatchItemClick and
 * dispatchItemLongClick.
 */
package com.avoscloud.leanchatlib.base.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * data binding 列表 Adapter 的公共部分：数据列表的增删改查与通知刷新。
 * setDatas 拷贝传入的列表，调用方之后改自己的列表不影响这里。
 */
public abstract class BaseBindAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseBindViewHolder<B>> {

    protected List<T> mDatas;
    /**
     * Stays null until a subclass sets it while creating a holder.
     */
    protected Context mContext;

    public BaseBindAdapter(List<T> datas) {
        // Unlike setDatas, the constructor keeps the caller's list itself.
        this.mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** 越界时返回 null */
    public T getItem(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void addItem(int position, T item) {
        mDatas.add(position, item);
        notifyItemInserted(position);
        // The rows after position also shift by one, so they are rebound with their new indexes.
        // Inserting at 2 into 5 items refreshes positions 2 through 5.
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    public void replaceItem(int position, T item) {
        mDatas.set(position, item);
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored, including the -1 that indexOf returns for a missing
        // item.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    public void removeItem(T item) {
        // Removes the first item that is equal by equals; an absent item gives -1, and nothing
        // happens.
        removeItem(mDatas.indexOf(item));
    }

    /** 移除后整表刷新 */
    public void removeItemAndNotifyAll(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** 把 from 处的条目移到 to 处 */
    public void swapPostion(int from, int to) {
        T item = mDatas.remove(from);
        mDatas.add(to, item);
        notifyItemMoved(from, to);
        // Moving from 2 to 5 takes the item out at 2, inserts it at 5, and rebinds positions 2 to
        // 5, the four rows whose index changed.
        notifyItemRangeChanged(Math.min(from, to), Math.abs(from - to) + 1);
    }

    /** 行点击时调用 */
    protected abstract void dispatchItemClick(View view, int position);

    /** 行长按时调用 */
    protected abstract boolean dispatchItemLongClick(View view, int position);

    /** 行在本 adapter 数据里的位置：列表的 adapter 是加了头尾的包装时，减去头的个数 */
    protected int dataPosition(BaseBindViewHolder<B> holder) {
        int position = holder.getAdapterPosition();
        // Only the direct parent is checked; a holder whose view is not attached straight to a
        // RecyclerView keeps its raw adapter position.
        RecyclerView list = holder.itemView.getParent() instanceof RecyclerView ? (RecyclerView) holder.itemView.getParent() : null;
        if (position != RecyclerView.NO_POSITION && list != null && list.getAdapter() instanceof RecyclerAdapterWithHF) {
            return ((RecyclerAdapterWithHF) list.getAdapter()).getRealPosition(position);
        }
        return position;
    }

    protected void bindItemEvents(BaseBindViewHolder<B> holder) {
        // Set once per holder. The position is looked up on each tap, and positions outside the
        // data, such as header or footer rows or NO_POSITION, are dropped.
        holder.itemView.setOnClickListener(v -> {
            int position = dataPosition(holder);
            if (position >= 0 && position < mDatas.size()) {
                dispatchItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = dataPosition(holder);
            if (position >= 0 && position < mDatas.size()) {
                return dispatchItemLongClick(v, position);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });
    }
}
