/*
 * Fills a FlowLayout with one child per adapter item and routes each child's clicks to a listener
 * along with the item's position. setAdapter does all the building at once; nothing else in this
 * class rebuilds the children, so later changes to the adapter's list appear only when setAdapter
 * is called again.
 */
package la.xinghui.hailuo.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由 TagAdapter 填充的流式标签布局，点击标签回调 OnTagClickListener。
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置适配器并重建全部标签。
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Old tags are removed first, so passing null leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            // The listener field is read at click time, so a listener set after setAdapter still
            // receives clicks; its boolean result is ignored.
            tagView.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tagView);
        }
    }
}
