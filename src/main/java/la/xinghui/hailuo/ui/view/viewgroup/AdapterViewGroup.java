/*
 * Base for ViewGroups whose children come from a BaseListAdapter. setAdapter links the adapter
 * back through attachTo, so the adapter's own notifyDataSetChanged calls into this view. Each
 * rebuild runs the subclass's populateViews and then requestLayout.
 */
package la.xinghui.hailuo.ui.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import la.xinghui.hailuo.ui.view.viewgroup.adapter.base.BaseListAdapter;

/**
 * 由 BaseListAdapter 填充子 View 的 ViewGroup，子类决定怎么排列（populateViews / onLayout）。
 */
public abstract class AdapterViewGroup extends ViewGroup {
    protected BaseListAdapter adapter;

    public AdapterViewGroup(Context context) {
        super(context);
    }

    public AdapterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attachTo(this);
        }
        notifyDataSetChanged();
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 数据变化后重建子 View。
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            populateViews();
        } else {
            // A null adapter leaves the group empty, and layout is still requested below so the
            // size updates.
            removeAllViews();
        }
        requestLayout();
    }

    protected abstract void populateViews();
}
