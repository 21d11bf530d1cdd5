/*
 * Binds a classroom entry row. Its only behaviour is a click that opens the live room for the
 * item's lecture and conversation ids, and the layout supplies everything shown.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.home.lecturer.TestView;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivity;

/**
 * 首页“云课堂”行：点击进入直播间
 */
public class HomeTestHolder extends BaseItemHolder<TestView> {
    public HomeTestHolder(Context context) {
        super(context, R.layout.home_test_cell);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull TestView item) {
        // Set again on every bind, so the listener always carries the ids of the item now shown.
        holder.itemView.setOnClickListener(view -> LectureEntryActivity.openLiveRoom(context, item.lectureId, item.convId));
    }
}
