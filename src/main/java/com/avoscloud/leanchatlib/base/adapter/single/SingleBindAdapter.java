/*
 * Data-binding adapter in which every row uses one layout. onCreateViewHolder inflates layoutId
 * and wires tap and long press once through bindItemEvents. onBindViewHolder hands the item,
 * binding and holder to convert. Taps reach onItemClick and onItemLongClick with the item already
 * looked up.
 */
package com.avoscloud.leanchatlib.base.adapter.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindAdapter;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;

import java.util.List;

/**
 * 单一布局的 data binding 列表 Adapter：每行用同一个 layoutId 生成 binding，由 convert 填充。
 */
public abstract class SingleBindAdapter<T, B extends ViewDataBinding> extends BaseBindAdapter<T, B> {

    protected int layoutId;

    public SingleBindAdapter(int layoutId, List<T> datas) {
        super(datas);
        this.layoutId = layoutId;
    }

    public abstract void convert(T item, int position, B binding, BaseBindViewHolder<B> holder);

    public void onItemClick(View view, T item, int position) {
    }

    public boolean onItemLongClick(View view, T item, int position) {
        return false;
    }

    @Override
    public BaseBindViewHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent, so getContext works once the first holder exists.
        mContext = parent.getContext();
        // viewType is ignored, and all rows share layoutId.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), layoutId, parent, false);
        BaseBindViewHolder<B> holder = new BaseBindViewHolder<>(binding);
        bindItemEvents(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseBindViewHolder<B> holder, int position) {
        convert(mDatas.get(position), position, holder.getBinding(), holder);
        // Flushes the bindings at once, so the row shows the new item before it is measured.
        holder.getBinding().executePendingBindings();
    }

    @Override
    protected void dispatchItemClick(View view, int position) {
        onItemClick(view, mDatas.get(position), position);
    }

    @Override
    protected boolean dispatchItemLongClick(View view, int position) {
        return onItemLongClick(view, mDatas.get(position), position);
    }
}
