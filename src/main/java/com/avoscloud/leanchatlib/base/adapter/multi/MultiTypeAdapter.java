/*
 * RecyclerView adapter holding mixed objects, each one drawn by the BaseItemHolder registered for
 * its class. Builder.bind appends a class and its holder at the same index, and that index is the
 * view type. onCreateViewHolder, onBindViewHolder and onViewRecycled all find the holder by that
 * index.
 */
package com.avoscloud.leanchatlib.base.adapter.multi;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 按数据的类型选择 BaseItemHolder 的多类型 Adapter，由 Builder.bind(类型, holder) 注册。
 * viewType 即注册顺序的下标。
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<BaseHolder> {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<BaseItemHolder<?>> holders = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();

    private MultiTypeAdapter() {
    }

    public static class Builder {
        private final MultiTypeAdapter adapter = new MultiTypeAdapter();

        public <T> Builder bind(Class<? extends T> clazz, BaseItemHolder<T> holder) {
            adapter.classes.add(clazz);
            adapter.holders.add(holder);
            return this;
        }

        public MultiTypeAdapter build() {
            return adapter;
        }
    }

    public void setDatas(List<?> datas) {
        // Copies the given items into the adapter's own list; null just clears it.
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<?> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public List<Object> getDatas() {
        return items;
    }

    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = items.get(position).getClass();
        // An exact class match wins; otherwise the first registered supertype in bind order is
        // used. With Object bound first and String second, a String gets 1 and an Integer gets 0.
        // With String first and Object second, an Integer gets 1.
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        // Items of an unregistered type throw here during layout.
        throw new IllegalStateException("no holder bound for " + clazz.getName());
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holders.get(viewType).createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The unchecked cast holds because bind pairs each holder with a class of that holder's
        // item type.
        BaseItemHolder<Object> itemHolder = (BaseItemHolder<Object>) holders.get(holder.getItemViewType());
        itemHolder.bindViewHolder(holder, items.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull BaseHolder holder) {
        // Passes recycling on to the holder's onViewRecycled hook.
        holders.get(holder.getItemViewType()).viewRecycled(holder);
    }
}
