/*
 * Binds each LectureHistoryView to a row showing thumbnail, title, speaker organisation and
 * speaker name, and a tap opens the item's url. Every bind either writes a value or clears the
 * view. RecyclerView reuses holders, so text or images from an earlier row would otherwise remain.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.model.LectureHistoryView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.HailuoUtils;

public class LectureHistoryListItemAdapter extends BaseRecycerViewAdapter<LectureHistoryView> {

    public LectureHistoryListItemAdapter(Context context, List<LectureHistoryView> t) {
        super(context, t);
    }

    private void onItemClick(LectureHistoryView historyView, View view) {
        // Hands the item's url to SysUtils.sendUrlIntent using the adapter's context.
        SysUtils.sendUrlIntent(context, historyView.url);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Reads the item at this position from the base adapter's dataList.
        LectureHistoryView historyView = dataList.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        UserSummary speaker = historyView.speaker;
        // userInfo is cleared when the speaker or its org is null.
        if(speaker != null && speaker.org != null) {
            childViewHolder.userInfo.setText(speaker.org.value);
        } else {
            childViewHolder.userInfo.setText("");
        }
        if (historyView.icon != null) {
            // An icon loads through the image loader at the history-lecture size. Without one, the
            // placeholder replaces any image left from a recycled row.
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.lectureThumbnail)
                    .addOriUrl(historyView.icon)
                    .configWidth(ImageSizeConstants.HISTORY_LECTURE_PIC_W)
                    .configHeight(ImageSizeConstants.HISTORY_LECTURE_PIC_H)
                    .display();
        } else {
            childViewHolder.lectureThumbnail.setImageURI(HailuoUtils.placeholderImageUri());
        }
        childViewHolder.lectureTitle.setText(historyView.name);
        // userNameTv is likewise cleared when no speaker exists.
        if (speaker != null) {
            // The speaker's name is formatted into the speaker string resource.
            childViewHolder.userNameTv.setText(context.getString(R.string.speaker_temp_str, speaker.name));
        } else {
            childViewHolder.userNameTv.setText("");
        }
        // The listener is reset on each bind, so the captured item always matches the row's
        // current data.
        childViewHolder.itemView.setOnClickListener(v -> onItemClick(historyView, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes from the XML are not applied.
        View itemView = inflater.inflate(R.layout.lecture_history_list_item, null);
        return new ChildViewHolder(itemView);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lecture_thumbnail)
        SimpleDraweeView lectureThumbnail;
        @BindView(R.id.lecture_title)
        TextView lectureTitle;
        @BindView(R.id.user_info)
        TextView userInfo;
        @BindView(R.id.user_name_tv)
        TextView userNameTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
