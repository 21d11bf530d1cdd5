/*
 * Flattens a forest into the visible rows: rebuildVisible walks every root depth-first and adds a
 * node's children only when that node is expanded. setData and toggle both rebuild the whole list
 * and then notify a full data change, so row positions always match visibleNodes.
 */
package la.xinghui.hailuo.ui.view.tree;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形 RecyclerView 适配器：只显示展开路径上的节点，viewType 是节点的 level。
 * headerCount 是外层 RecyclerAdapterWithHF 加在前面的头部数，用来把 adapterPosition 换成本列表的位置。
 */
public class TreeRecyclerAdapter extends TreeAdapter {

    public interface ItemHolderFactory {
        TreeItemHolder createHolder(TreeAdapter adapter, ViewGroup parent, int viewType);
    }

    private final RecyclerView recyclerView;
    private final int headerCount;
    private final ItemHolderFactory holderFactory;
    private final List<TreeNode> roots = new ArrayList<>();
    /**
     * The rows currently shown, in depth-first order; rebuilt from roots after every change.
     */
    private final List<TreeNode> visibleNodes = new ArrayList<>();

    public TreeRecyclerAdapter(RecyclerView recyclerView, int headerCount, ItemHolderFactory holderFactory) {
        this.recyclerView = recyclerView;
        this.headerCount = headerCount;
        this.holderFactory = holderFactory;
    }

    @Override
    public List<TreeNode> getData() {
        // Built fresh on each call and includes collapsed subtrees; changing the returned list
        // does not change roots.
        List<TreeNode> all = new ArrayList<>();
        for (TreeNode root : roots) {
            collectAll(root, all);
        }
        return all;
    }

    private void collectAll(TreeNode node, List<TreeNode> out) {
        out.add(node);
        if (node.children != null) {
            for (Object child : node.children) {
                collectAll((TreeNode) child, out);
            }
        }
    }

    @Override
    public void setData(List<TreeNode> nodes) {
        roots.clear();
        if (nodes != null) {
            roots.addAll(nodes);
        }
        rebuildVisible();
        notifyDataSetChanged();
    }

    private void rebuildVisible() {
        visibleNodes.clear();
        for (TreeNode root : roots) {
            collectVisible(root);
        }
    }

    private void collectVisible(TreeNode node) {
        // expanded is copied only for visited nodes; descendants hidden under a collapsed node
        // keep their old copy.
        node.expanded = node.expand;
        visibleNodes.add(node);
        if (node.expand && node.children != null) {
            for (Object child : node.children) {
                collectVisible((TreeNode) child);
            }
        }
    }

    @Override
    public void toggle(int adapterPosition) {
        // Example: with 2 headers, adapterPosition 5 is visibleNodes index 3. Positions that fall
        // inside the headers or past the end are ignored.
        int index = adapterPosition - headerCount;
        if (index < 0 || index >= visibleNodes.size()) {
            return;
        }
        TreeNode node = visibleNodes.get(index);
        node.setExpand(!node.expand);
        rebuildVisible();
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        // When this adapter is wrapped, the wrapper attached to the RecyclerView is refreshed as
        // well, because that is the adapter the list reads from.
        if (outer != null && outer != this) {
            outer.notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows at the same depth share a view type, so the holder factory receives the level as
        // viewType.
        return visibleNodes.get(position).level;
    }

    @Override
    public TreeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderFactory.createHolder(this, parent, viewType);
    }

    @Override
    public void onBindViewHolder(TreeItemHolder holder, int position) {
        holder.bind(visibleNodes.get(position));
    }

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }
}
