/*
 * Copies a BaseListAdapter's items into any plain ViewGroup in one pass. Nothing is attached, so
 * bind must be called again after the data changes.
 */
package la.xinghui.hailuo.ui.view.viewgroup;

import android.view.ViewGroup;

import la.xinghui.hailuo.ui.view.viewgroup.adapter.base.BaseListAdapter;

/**
 * 把 BaseListAdapter 的各项依次加进一个普通容器（如 LinearLayout），先清空原有子 View。
 */
public class GroupBinder {
    private final ViewGroup container;
    private final BaseListAdapter adapter;

    public GroupBinder(ViewGroup container, BaseListAdapter adapter) {
        this.container = container;
        this.adapter = adapter;
    }

    public void bind() {
        // Clearing first keeps a second bind from appending duplicate rows.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(container, i));
        }
    }
}
