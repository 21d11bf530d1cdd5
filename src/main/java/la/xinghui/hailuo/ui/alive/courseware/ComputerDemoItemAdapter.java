/*
 * Binds each MaterialAppView into a courseware_item_view row: poster image, name, an uploader
 * line, and a demo-status label that shows only while the item is in demo. The row layout is
 * handed to BaseRecvQuickAdapter in the constructor, and each row is filled in convert.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class ComputerDemoItemAdapter extends BaseRecvQuickAdapter<MaterialAppView> {
    public ComputerDemoItemAdapter(Context context, List<MaterialAppView> items) {
        super(context, items, R.layout.courseware_item_view);
    }

    @Override
    public void convert(BaseViewHolder helper, MaterialAppView item, int position) {
        helper.setImageUrl(R.id.post_view, item.poster);
        helper.setText(R.id.item_title_tv, item.name);
        // A null creator gives an empty name after the uploader label instead of throwing, so
        // items without creator data still bind.
        helper.setText(R.id.item_desc_tv, String.format("上传者：%s",
                item.creator != null ? item.creator.value : ""));
        TextView demoTv = (TextView) helper.getView(R.id.demo_status_tv);
        if (item.isInDemo) {
            demoTv.setVisibility(View.VISIBLE);
        } else {
            demoTv.setVisibility(View.GONE);
        }
    }
}
