/*
 * Binds a group header row that shows only the item's group text in group_tv.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackGroupItem;

public class GroupHolder extends BaseItemHolder<LecturePlaybackGroupItem> {

    public GroupHolder(Context context) {
        super(context, R.layout.lecture_playback_group_item);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LecturePlaybackGroupItem item) {
        // item.group goes straight into the TextView with no formatting or null handling.
        holder.setText(R.id.group_tv, item.group);
    }
}
