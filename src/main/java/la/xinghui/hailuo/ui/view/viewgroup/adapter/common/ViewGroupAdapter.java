/*
 * Adapter base in which every item is built from one layout resource. getView gets a
 * GroupViewHolder for layoutId from the base class's getViewHolder, passes it with the item and
 * position to bindView, and returns the holder's root view. Subclasses supply only bindView.
 */
package la.xinghui.hailuo.ui.view.viewgroup.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import la.xinghui.hailuo.ui.view.viewgroup.adapter.base.BaseListAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.adapter.base.GroupViewHolder;

public abstract class ViewGroupAdapter<T> extends BaseListAdapter<T> {

    protected int layoutId;

    public ViewGroupAdapter(Context context, List<T> mDatas, int layoutId) {
        super(context, mDatas);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(ViewGroup parent, int position, T t) {
        GroupViewHolder holder = getViewHolder(parent, layoutId);
        bindView(parent, holder, t, position);
        return holder.itemView;
    }

    public abstract void bindView(ViewGroup parent, GroupViewHolder holder, T t, int position);
}
