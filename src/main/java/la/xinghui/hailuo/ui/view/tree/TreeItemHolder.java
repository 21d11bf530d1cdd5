/*
 * Wires a row's click to the adapter's toggle, using the holder's current adapter position.
 */
package la.xinghui.hailuo.ui.view.tree;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 树形列表的一行。点击 getContentView 返回的 View 时展开/收起该节点；子类可以在 bind 里换掉点击行为。
 */
public abstract class TreeItemHolder<T> extends RecyclerView.ViewHolder {
    protected final TreeAdapter adapter;
    protected final Context context;

    public TreeItemHolder(TreeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();
        // getContentView runs inside this constructor, before any subclass field has been
        // assigned; if it returns null, the whole row takes the click.
        View content = getContentView();
        (content != null ? content : itemView).setOnClickListener(v -> {
            int position = getAdapterPosition();
            // A row with no current position, for example during removal, ignores the click.
            if (position != RecyclerView.NO_POSITION) {
                adapter.toggle(position);
            }
        });
    }

    public abstract void bind(TreeNode<T> node);

    protected abstract View getContentView();
}
