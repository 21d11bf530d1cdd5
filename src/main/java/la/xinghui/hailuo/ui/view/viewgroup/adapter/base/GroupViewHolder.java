/*
 * Wraps one inflated item view and memoizes findViewById results by id in a SparseArray, so
 * repeated setText calls on an id search the view tree once.
 */
package la.xinghui.hailuo.ui.view.viewgroup.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 普通 ViewGroup 里一项的 holder：持有 itemView，按 id 缓存子 View。
 */
public class GroupViewHolder {
    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public GroupViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public static GroupViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent only supplies layout params; the caller adds the
        // view itself, as GroupBinder does with addView.
        return new GroupViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not found caches null, which reads back as absent, so that lookup
            // repeats on every call.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public GroupViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
