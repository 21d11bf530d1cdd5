/*
 * Binds lecture records into list rows that all use one layout, filling in the title, poster and
 * start time. The record's numeric status becomes a coloured badge. Each status branch sets the
 * badge's padding, background, text and text colour, so a badge a view showed before is fully
 * replaced.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.lecture.LectureRecordView;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class BookrLectureItemAdapter extends BaseMultiRecvQuickAdapter<LectureRecordView> {

    public BookrLectureItemAdapter(Context context, List<LectureRecordView> data) {
        // The layout chooser ignores both position and item, so the list has exactly one view
        // type.
        super(context, data, (position, item) -> R.layout.home_lecture_item);
    }

    @Override
    public void convert(BaseViewHolder helper, LectureRecordView item, int position) {
        RoundTextView statusTV = helper.getView(R.id.lecture_status_tv);
        helper.setText(R.id.lecture_title_tv, item.name);
        helper.setImageUrl(R.id.lecture_poster_view, item.poster);
        helper.setText(R.id.lecture_start_tv, item.start);

        // Status mapping: 2 is ongoing (its text comes from LectureStatus.Ongoing), 1 is signing
        // up (Y22), 4 is replay (Y3), 0 is deleted, and 5 is paused. Any other value falls to the
        // last branch.
        if (item.status == 2) {
            // Every branch uses the same 4 dp side and 0.5 dp top and bottom padding and white
            // text. Only the colour and the label differ.
            statusTV.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f), PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f));
            statusTV.setRv_backgroundColor(context.getResources().getColor(R.color.Y7));
            statusTV.setText(LectureHomeView.LectureStatus.Ongoing.getName());
            statusTV.setTextColor(0xffffffff);
        } else if (item.status == 1) {
            statusTV.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f), PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f));
            statusTV.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
            statusTV.setText("报名中");
            statusTV.setTextColor(0xffffffff);
        } else if (item.status == 4) {
            statusTV.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f), PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f));
            statusTV.setRv_backgroundColor(context.getResources().getColor(R.color.Y3));
            statusTV.setText("回放");
            statusTV.setTextColor(0xffffffff);
        } else if (item.status == 0) {
            statusTV.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f), PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f));
            statusTV.setRv_backgroundColor(context.getResources().getColor(R.color.app_shape_color));
            statusTV.setText("已删除");
            statusTV.setTextColor(0xffffffff);
        } else if (item.status == 5) {
            statusTV.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f), PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f));
            statusTV.setRv_backgroundColor(context.getResources().getColor(R.color.app_disable_color));
            statusTV.setText("暂停中");
            statusTV.setTextColor(0xffffffff);
        } else {
            statusTV.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f), PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f));
            statusTV.setRv_backgroundColor(context.getResources().getColor(R.color.app_shape_color));
            statusTV.setText("已结束");
            statusTV.setTextColor(0xffffffff);
        }

    }
}
