/*
 * Binds one lecture entry to a row of a multi-type list: it fills date, title and description
 * text, then styles a status badge and picks a click action from the entry's lectureStatus string.
 * Ongoing and Ready entries get a padded, coloured badge with white text and open the live room
 * for the lecture and conversation ids. Any other status value, null included, gets a transparent
 * unpadded badge and fires a custom-scheme URL intent for playback.
 */
package la.xinghui.hailuo.ui.main.lecture;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.home.lecturer.LectureListView;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivity;

public class LectureListHolder extends BaseItemHolder<LectureListView> {
    public LectureListHolder(Context context) {
        super(context, R.layout.home_lecture_cell);
    }

    private void onOngoingClick(LectureListView lectureListView, View view) {
        LectureEntryActivity.openLiveRoom(context, lectureListView.lectureId, lectureListView.convId);
    }

    /**
     * Opens the same live room as the ongoing case, with the lecture id and conversation id.
     */
    private void onReadyClick(LectureListView lectureListView, View view) {
        LectureEntryActivity.openLiveRoom(context, lectureListView.lectureId, lectureListView.convId);
    }

    private void onPlaybackClick(LectureListView lectureListView, View view) {
        // Goes through a URL intent rather than starting an activity directly; %s formats the
        // lecture id into the query, so a null id becomes the text null.
        SysUtils.sendUrlIntent(context, String.format("bookr://club.bookr/lecture_playback?lectureId=%s", lectureListView.lectureId));
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LectureListView listAdapterItem) {
        holder.setText(R.id.lecture_date_tv, listAdapterItem.time);
        holder.setText(R.id.lecture_title_tv, listAdapterItem.name);
        holder.setText(R.id.lecture_time_tv, listAdapterItem.desc);
        RoundTextView lectureStatusView = (RoundTextView) holder.retrieveView(R.id.lecture_desc_tv);
        // Status is matched by comparing enum constant names with the string, so the match is
        // case-sensitive and a null or unknown status falls to the last branch without throwing.
        if (LectureHomeView.LectureStatus.Ongoing.name().equals(listAdapterItem.lectureStatus)) {
            // Padding, colours, text and the click listener are set again in every branch because
            // rows are recycled; the last branch resets padding to zero so a reused view does not
            // keep a badge's padding.
            lectureStatusView.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f), PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f));
            lectureStatusView.setRv_backgroundColor(context.getResources().getColor(R.color.Y7));
            lectureStatusView.setText(LectureHomeView.LectureStatus.Ongoing.getName());
            lectureStatusView.setTextColor(Color.WHITE);
            holder.itemView.setOnClickListener(view -> {
                onOngoingClick(listAdapterItem, view);
            });
        } else if (LectureHomeView.LectureStatus.Ready.name().equals(listAdapterItem.lectureStatus)) {
            lectureStatusView.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f), PixelUtils.dp2px(4), PixelUtils.dp2px(0.5f));
            lectureStatusView.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
            lectureStatusView.setText("报名中");
            lectureStatusView.setTextColor(Color.WHITE);
            holder.itemView.setOnClickListener(view -> {
                onReadyClick(listAdapterItem, view);
            });
        } else {
            lectureStatusView.setPadding(0, 0, 0, 0);
            lectureStatusView.setRv_backgroundColor(Color.TRANSPARENT);
            lectureStatusView.setText("直播结束");
            lectureStatusView.setTextColor(context.getResources().getColor(R.color.Y2));
            holder.itemView.setOnClickListener(view -> {
                onPlaybackClick(listAdapterItem, view);
            });
        }


    }
}
