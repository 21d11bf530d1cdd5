package la.xinghui.hailuo.entity.ui.college;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.view.tree.TreeNode;

/**
 * The schedule of a class: its parts as sent, and nodes, the expandable tree built from them on
 * the client.
 */
public class CourseScheduleView {
    public List<CoursePartView> parts = new ArrayList<>();
    public transient List<TreeNode> nodes;
}
