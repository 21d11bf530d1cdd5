/*
 * Adapter for a courseware list with a tips header. Each row shows a material's poster, name,
 * uploader and demo status. Taps on the header, built from rtc_courseware_tips_view, go to
 * headerClickListener. The demo entry shown through bindDemoEntry opens
 * ComputerDemoManagementActivity for the lecture id passed to the constructor.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class CoursewareItemAdapter extends BaseMultiRecvQuickAdapter<MaterialAppView> {
    private String lectureId;
    /**
     * Defaults to false, so the demo entry is visible until setDemoHidden(true) is called.
     */
    private boolean hideDemoButton;

    public CoursewareItemAdapter(Context context, String lectureId, List<MaterialAppView> data) {
        // The layout chooser ignores both position and item, so every data row inflates
        // courseware_item_view.
        super(context, data, (position, item) -> R.layout.courseware_item_view);
        this.lectureId = lectureId;
    }

    private void onDemoClick(View view) {
        ComputerDemoManagementActivity.start(context, lectureId);
    }

    private void onItemClick(View view) {
        // Header taps are ignored when no headerClickListener has been set.
        if (headerClickListener != null) {
            headerClickListener.onHeaderClick(view);
        }
    }

    @Override
    public void bindDemoEntry(BaseViewHolder helper) {
        // hideDemoButton is read when the entry is bound, so a change made by setDemoHidden
        // appears only after the next bind.
        View demoEntry = helper.getView(R.id.rct_demo_in_computer_tv);
        if (hideDemoButton) {
            demoEntry.setVisibility(View.GONE);
        } else {
            demoEntry.setVisibility(View.VISIBLE);
        }
        demoEntry.setOnClickListener(this::onDemoClick);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.rtc_courseware_tips_view, parent, false));
        holder.itemView.setOnClickListener(this::onItemClick);
        return holder;
    }

    @Override
    public void convert(BaseViewHolder helper, MaterialAppView item, int position) {
        helper.setImageUrl(R.id.post_view, item.poster);
        helper.setText(R.id.item_title_tv, item.name);
        // A null creator leaves an empty name after the uploader label.
        helper.setText(R.id.item_desc_tv, String.format("上传者：%s",
                item.creator != null ? item.creator.value : ""));
        TextView demoTv = (TextView) helper.getView(R.id.demo_status_tv);
        if (item.isInDemo) {
            demoTv.setVisibility(View.VISIBLE);
        } else {
            demoTv.setVisibility(View.GONE);
        }
    }

    /**
     * Besides storing the flag, this clears the header text through setHeaderText on the base
     * adapter.
     */
    public void setDemoHidden(boolean hide) {
        super.setHeaderText("");
        hideDemoButton = hide;
    }
}
