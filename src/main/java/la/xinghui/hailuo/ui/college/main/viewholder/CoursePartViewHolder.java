/*
 * Binds a part row in the course tree by showing the part's name and turning the expand arrow to
 * match the node's expanded flag. The adapter drives bind, and getContentView returns the whole
 * row as the content the tree base class uses.
 */
package la.xinghui.hailuo.ui.college.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.college.CoursePartView;
import la.xinghui.hailuo.ui.view.tree.TreeItemHolder;
import la.xinghui.hailuo.ui.view.tree.TreeNode;
import la.xinghui.hailuo.ui.view.tree.TreeAdapter;

public class CoursePartViewHolder extends TreeItemHolder<CoursePartView> {
    private TextView titleView;
    private ImageView expandImage;

    public CoursePartViewHolder(TreeAdapter adapter, View itemView) {
        super(adapter, itemView);

        ImageView partIconView = itemView.findViewById(R.id.course_part_icon);
        titleView = itemView.findViewById(R.id.course_part_tv);
        expandImage = itemView.findViewById(R.id.course_expand_img);
    }

    @Override
    public void bind(TreeNode<CoursePartView> t) {
        // This mapping is the reverse of the catalog row's: an expanded part shows the arrow at 0
        // degrees and a collapsed one at 180. Both branches set it so a recycled row never keeps
        // an old angle.
        if(t.expanded) {
            expandImage.setRotation(0);
        }else {
            expandImage.setRotation(180);
        }
        titleView.setText(t.value.part);
    }

    @Override
    protected View getContentView() {
        return itemView;
    }
}
