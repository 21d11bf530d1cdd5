/*
 * List adapter for plain ViewGroups: getView(parent, position) looks up the item and hands it to
 * the subclass's three-argument getView. The add, insert, remove and clear helpers edit the list
 * in place and then call notifyDataSetChanged. That call rebuilds only an AdapterViewGroup linked
 * through attachTo; a GroupBinder container needs a fresh bind.
 */
package la.xinghui.hailuo.ui.view.viewgroup.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.view.viewgroup.AdapterViewGroup;

/**
 * 给普通 ViewGroup（AdapterViewGroup、GroupBinder）用的列表适配器：每项生成一个 View。
 */
public abstract class BaseListAdapter<T> {
    protected Context context;
    protected List<T> mDatas;

    public BaseListAdapter(Context context, List<T> mDatas) {
        this.context = context;
        // The caller's list is kept, not copied, so outside edits to it or through getDatas show
        // on the next rebuild. A null list becomes a new empty list.
        this.mDatas = mDatas == null ? new ArrayList<>() : mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public View getView(ViewGroup parent, int position) {
        return getView(parent, position, getItem(position));
    }

    public abstract View getView(ViewGroup parent, int position, T t);

    protected GroupViewHolder getViewHolder(ViewGroup parent, int layoutId) {
        return GroupViewHolder.create(context, parent, layoutId);
    }

    /** 设了本适配器的 AdapterViewGroup；数据变化后由它重建子 View */
    private AdapterViewGroup attachedView;

    public void attachTo(AdapterViewGroup view) {
        attachedView = view;
    }

    public void notifyDataSetChanged() {
        if (attachedView != null) {
            attachedView.notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void insert(int position, T item) {
        // position must be in 0..getCount(); otherwise List.add throws IndexOutOfBoundsException
        // before any rebuild.
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first equal element. A missing item changes nothing but still triggers a
        // rebuild.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    /** item 已在列表里（同一对象、内容变了）时重建显示 */
    public void update(T item) {
        if (mDatas.contains(item)) {
            notifyDataSetChanged();
        }
    }
}
