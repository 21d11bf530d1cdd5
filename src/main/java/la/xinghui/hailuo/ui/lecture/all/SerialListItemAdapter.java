/*
 * Fills each row of a lecture series list with the poster image, title, description and a
 * formatted lecture count, and opens the series' action URL on tap. Subclasses can override
 * openSerialLecture to change what a tap does; the protected constructor passes nulls and 0 to the
 * base adapter.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.lecture.LectureSeriesView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class SerialListItemAdapter extends BaseRecvQuickAdapter<LectureSeriesView> {
    @Override
    public void convert(BaseViewHolder holder, final LectureSeriesView data, int position) {
        ((SimpleDraweeView) holder.getView(R.id.serial_icon)).setImageURI(data.poster.url);
        holder.setText(R.id.serial_title_tv, data.title);
        holder.setText(R.id.serial_desc_tv, data.desc);
        // The count is passed as the format argument of a string resource, so a count of 5 is
        // formatted into that text as 5.
        String countStr = context.getResources().getString(R.string.lecture_serial_count_txt, Integer.valueOf(data.count));
        holder.setText(R.id.serial_count_tv, countStr);
        holder.itemView.setOnClickListener(v -> openSerialLecture(data));
    }

    protected void openSerialLecture(LectureSeriesView data) {
        SysUtils.sendUrlIntent(context, data.actionUrl);
    }

    protected SerialListItemAdapter() {
        super(null,null,0);
    }
}
