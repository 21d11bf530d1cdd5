/*
 * Binds the rating block: the rounded score, the rating count and, when present, one featured
 * review with avatar, name, date and content. Tapping anywhere opens the lecture's rating list.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.lecture.LectureRateView;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.hailuo.util.HailuoUtils;

/*
 * 评分
 */
public class RateHolder extends BaseItemHolder<LectureRateView> {
    /**
     * Set once at construction and used only to build the rating-list URL.
     */
    private String lectureId;

    public RateHolder(Context context, String lectureId) {
        super(context, R.layout.lecture_playback_rate_item);
        this.lectureId = lectureId;
    }

    private void openRateDetail(View view) {
        // lectureRateListUrl is a format string whose single %s receives lectureId.
        SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.lectureRateListUrl, lectureId));
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LectureRateView info) {

        SimpleDraweeView imgUserAvatar = holder.retrieveView(R.id.img_user_avatar);
        TextView tvUserName = holder.retrieveView(R.id.tv_user_name);
        TextView postDate = holder.retrieveView(R.id.post_date);
        TextView contentTv = holder.retrieveView(R.id.content_tv);
        // All four review views are shown or hidden together, so a card reused for an item without
        // detail shows no leftover review. Both branches set visibility for that reason.
        if (info.detail != null) {
            imgUserAvatar.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.VISIBLE);
            postDate.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.VISIBLE);
            imgUserAvatar.setImageURI(YJFile.getUrl(info.detail.avatar));
            tvUserName.setText(info.detail.name);
            postDate.setText(info.detail.date);
            contentTv.setText(info.detail.content);
        } else {
            imgUserAvatar.setVisibility(View.GONE);
            tvUserName.setVisibility(View.GONE);
            postDate.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
        }

        // The score is passed to HailuoUtils.roundToString with 1 as the digit count.
        holder.setText(R.id.rate_score_tv, HailuoUtils.roundToString(info.rate, 1));
        TextView rateCountTv = holder.retrieveView(R.id.leture_rate_count_tv);
        DrawableUtils.setEndDrawable(context, rateCountTv,R.drawable.icon_go_to_y2);
        // The count is inserted into the rate_num_text resource string through getString format
        // arguments.
        String rateNum = context.getResources().getString(R.string.rate_num_text, info.rateNum);
        rateCountTv.setText(rateNum);

        // The whole item opens the rating list; the review views have no handlers of their own.
        holder.itemView.setOnClickListener(this::openRateDetail);
    }
}
