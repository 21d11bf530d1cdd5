/*
 * Base for tree-shaped RecyclerView adapters; it gives TreeItemHolder the toggle call it needs and
 * exposes a flat list of all nodes.
 */
package la.xinghui.hailuo.ui.view.tree;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 树形列表适配器的公共部分：行 ViewHolder 通过它展开/收起节点。
 */
public abstract class TreeAdapter extends RecyclerView.Adapter<TreeItemHolder> {

    /**
     * 全部节点，按深度优先排成一列（包括收起的子节点）。
     */
    public abstract List<TreeNode> getData();

    public abstract void setData(List<TreeNode> roots);

    /**
     * 切换 adapterPosition 处节点的展开状态。
     */
    public abstract void toggle(int adapterPosition);
}
