/*
 * Single-layout data-binding adapter that also builds group header views from headerLayoutId.
 * Subclasses supply a group id for each item, the header height and the header content. The header
 * methods here create and bind those views.
 */
package com.avoscloud.leanchatlib.base.adapter.sticky;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;

import java.util.List;

/**
 * 带吸顶分组头的单布局 Adapter：getHeaderId 相同的相邻条目共用一个分组头，
 * 分组头由 StickyRecyclerHeadersDecoration 绘制。
 */
public abstract class StickyHeaderBindAdapter<T, H extends ViewDataBinding, B extends ViewDataBinding>
        extends SingleBindAdapter<T, B> {

    protected int headerLayoutId;

    public StickyHeaderBindAdapter(int headerLayoutId, int layoutId, List<T> datas) {
        super(layoutId, datas);
        this.headerLayoutId = headerLayoutId;
    }

    /** 分组 id，相邻且 id 相同的条目在同一分组头之下 */
    public abstract long getHeaderId(T item, int position);

    public abstract void convertHeader(T item, H headerBinding, int position);

    /** 分组头高度(px) */
    public abstract int getHeaderHeight();

    /** 位置越界时返回 null */
    public Long getHeaderId(int position) {
        // getItem returns null outside the data, so an out-of-range position gives null instead of
        // throwing; otherwise the id is boxed.
        T item = getItem(position);
        return item == null ? null : getHeaderId(item, position);
    }

    public BaseBindViewHolder<H> onCreateHeaderViewHolder(ViewGroup parent) {
        H binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), headerLayoutId, parent, false);
        return new BaseBindViewHolder<>(binding);
    }

    public void onBindHeaderViewHolder(BaseBindViewHolder<H> holder, int position) {
        // At an out-of-range position, convertHeader receives a null item.
        convertHeader(getItem(position), holder.getBinding(), position);
        // Applies the header values right away, so the header is drawn with current data.
        holder.getBinding().executePendingBindings();
    }
}
