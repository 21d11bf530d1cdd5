/*
 * Holds one item of a tree together with its parent, its children and its depth.
 */
package la.xinghui.hailuo.ui.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点。data 和 value 是同一个数据；expand 是展开状态，
 * expanded 是列表显示时同步过来的副本（行 ViewHolder 读它）。level 由 setChildren 逐层算出，根为 0。
 */
public class TreeNode<T> {
    public T data;
    public T value;
    public boolean expand;
    public boolean expanded;
    public int level = 0;
    public TreeNode parent;
    public List<TreeNode> children = new ArrayList<>();

    public TreeNode(T data, boolean expand) {
        this.data = data;
        this.value = data;
        this.expand = expand;
        this.expanded = expand;
    }

    /**
     * Assigning children sets their parent and renumbers the whole subtree. Example: on a node at
     * level 1, the children become level 2 and the grandchildren level 3.
     */
    public void setChildren(List<TreeNode> children) {
        this.children = children == null ? new ArrayList<>() : children;
        for (TreeNode child : this.children) {
            child.parent = this;
            child.updateLevel(level + 1);
        }
    }

    private void updateLevel(int newLevel) {
        level = newLevel;
        for (TreeNode child : children) {
            child.updateLevel(newLevel + 1);
        }
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    /**
     * True for both a null and an empty children list.
     */
    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    /**
     * Updates both flags, so a row reads the new state straight away.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
        this.expanded = expand;
    }
}
