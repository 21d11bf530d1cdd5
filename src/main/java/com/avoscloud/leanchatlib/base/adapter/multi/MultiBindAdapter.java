/*
 * Data-binding adapter for rows with different layouts, where each item's layout resource id also
 * serves as its view type. Holders are inflated directly from that id. convert receives the
 * generic binding, which getItemBinding casts to the concrete type.
 */
package com.avoscloud.leanchatlib.base.adapter.multi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindAdapter;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;

import java.util.List;

/**
 * 多布局的 data binding 列表 Adapter：getItemLayoutId 返回的布局 id 同时作为 viewType。
 */
public abstract class MultiBindAdapter<T> extends BaseBindAdapter<T, ViewDataBinding> {

    public MultiBindAdapter(List<T> datas) {
        super(datas);
    }

    /** 条目对应的布局 id，也就是它的 viewType */
    public abstract int getItemLayoutId(T item, int position);

    public abstract void convert(T item, int position, ViewDataBinding binding, int viewType);

    public void onItemClick(View view, T item, int position, int viewType) {
    }

    public boolean onItemLongClick(View view, T item, int position, int viewType) {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <B extends ViewDataBinding> B getItemBinding(ViewDataBinding binding) {
        // The cast is unchecked, so asking for a binding class that does not match the row's
        // layout fails with ClassCastException where the result is assigned.
        return (B) binding;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayoutId(mDatas.get(position), position);
    }

    @Override
    public BaseBindViewHolder<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // viewType must be a valid layout resource, because it is inflated directly; if
        // getItemLayoutId returns anything else, inflation fails here.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), viewType, parent, false);
        BaseBindViewHolder<ViewDataBinding> holder = new BaseBindViewHolder<>(binding);
        bindItemEvents(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseBindViewHolder<ViewDataBinding> holder, int position) {
        convert(mDatas.get(position), position, holder.getBinding(), holder.getItemViewType());
        // Applies the bound values now, so the row is measured with its new data rather than on
        // the next frame.
        holder.getBinding().executePendingBindings();
    }

    @Override
    protected void dispatchItemClick(View view, int position) {
        // The view type is recomputed from getItemLayoutId for the tapped item.
        onItemClick(view, mDatas.get(position), position, getItemViewType(position));
    }

    @Override
    protected boolean dispatchItemLongClick(View view, int position) {
        return onItemLongClick(view, mDatas.get(position), position, getItemViewType(position));
    }
}
