/*
 * Binds a catalog row in the course tree by showing the node's title and turning the expand arrow
 * to match the node's expanded flag. The tree adapter decides when bind runs, and getContentView
 * returns the whole row.
 */
package la.xinghui.hailuo.ui.college.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.college.CourseCatalogView;
import la.xinghui.hailuo.ui.view.tree.TreeItemHolder;
import la.xinghui.hailuo.ui.view.tree.TreeNode;
import la.xinghui.hailuo.ui.view.tree.TreeAdapter;

public class CourseCatalogViewHolder extends TreeItemHolder<CourseCatalogView> {
    private TextView titleView;
    private ImageView expandImage;

    public CourseCatalogViewHolder(TreeAdapter adapter, View itemView) {
        super(adapter, itemView);

        titleView = itemView.findViewById(R.id.course_catalog_tv);
        expandImage = itemView.findViewById(R.id.course_expand_img);
    }

    @Override
    public void bind(TreeNode<CourseCatalogView> t) {
        // The rotation is set in both branches because a recycled row may still carry the angle
        // from its previous node: 180 when expanded, 0 when collapsed.
        if(t.expanded) {
            expandImage.setRotation(180);
        }else {
            expandImage.setRotation(0);
        }
        titleView.setText(t.value.title);
    }

    @Override
    protected View getContentView() {
        return itemView;
    }
}
