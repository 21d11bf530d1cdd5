/*
 * Wraps one inflated binding; its root view becomes the holder's itemView, and the binding stays
 * reachable through getBinding.
 */
package com.avoscloud.leanchatlib.base.adapter.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 持有一行 data binding 的 ViewHolder
 */
public class BaseBindViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final B binding;

    public BaseBindViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
