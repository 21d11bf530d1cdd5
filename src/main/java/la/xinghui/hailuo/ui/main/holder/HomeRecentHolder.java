/*
 * Binds an upcoming-live row in the home feed. It fills the title, name, description and time
 * texts, loads the poster image when one is present, and sets a click that opens the live room by
 * lecture id and conversation id.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.home.lecturer.RecentView;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivity;

/**
 * 首页即将开始的直播行
 */
public class HomeRecentHolder extends BaseItemHolder<RecentView> {
    public HomeRecentHolder(Context context) {
        super(context, R.layout.home_recent_cell);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull RecentView item) {
        holder.setText(R.id.recent_title_tv, item.title);
        holder.setText(R.id.recent_name_tv, item.name);
        holder.setText(R.id.recent_desc_tv, item.desc);
        holder.setText(R.id.recent_time_tv, item.time);
        // A null poster skips the image load, leaving the image view untouched.
        if (item.poster != null) {
            ((SimpleDraweeView) holder.retrieveView(R.id.recent_poster_img)).setImageURI(item.poster.url);
        }
        // The click handler is replaced on each bind, so it always captures the bound item's
        // lecture and conversation ids.
        holder.itemView.setOnClickListener(view -> LectureEntryActivity.openLiveRoom(context, item.lectureId, item.convId));
    }
}
