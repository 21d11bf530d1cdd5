/*
 * Fills each row of a lecture list with a speaker line, a poster, a title with an optional fee
 * badge, a time and a colored status tag. A tap on the row opens the lecture's action URL. Every
 * position uses the same row layout, so the multi-type base adapter sees only one view type.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.CenterImageSpan;

/**
 * 全部直播列表适配器
 */
public class LectureAllListItemAdapter extends BaseMultiRecvQuickAdapter<LectureHomeView> {

    public LectureAllListItemAdapter(Context context, List<LectureHomeView> datas) {
        super(context, datas, (position, item) -> R.layout.lecture_all_list_item);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, LectureHomeView item, int position) {
        setSpeakerInfo(viewHolder.getView(R.id.user_info_tv), item.speaker);
        //直播封面
        viewHolder.setImageUrl(R.id.user_avatar, item.smallPoster);
        setFreeTypeText(viewHolder.getView(R.id.title_tv), item.name, item.freeType);
        viewHolder.setText(R.id.date_tv, item.time);
        setStatusView(viewHolder.getView(R.id.lecture_status_txt), item, position == getItemCount() - 1);

        //点击直播条目
        viewHolder.itemView.setOnClickListener(v -> {
            SysUtils.sendUrlIntent(context, item.actionUrl);
        });
    }

    //设置标题
    private void setFreeTypeText(TextView titleView, String raw, int freeType) {
        // freeType 1, 2 and 3 each pick one badge drawable; any other value, including 0, leaves
        // resId at -1 and shows the plain title.
        int resId = -1;
        if (freeType == 1) {
            resId = R.drawable.img_study_freelive;
        } else if (freeType == 2) {
            resId = R.drawable.img_study_free;
        } else if (freeType == 3) {
            resId = R.drawable.img_study_vipfree;
        }
        if (resId == -1) {
            titleView.setText(raw);
        } else {
            // Three spaces are prefixed, and the image span covers only the first of them. The
            // badge takes that space's place and the other two separate it from the title; for
            // example, raw Intro becomes three spaces plus Intro, with the badge at index 0.
            String sRaw = "   " + raw;
            SpannableStringBuilder ssb = new SpannableStringBuilder(sRaw);
            CenterImageSpan drawable = new CenterImageSpan(context, resId);
            ssb.setSpan(drawable, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ssb);
        }
    }

    //设置演讲者信息
    private void setSpeakerInfo(TextView infoView, UserSummary userSummary) {
        StringBuffer infoBuffer = new StringBuffer();
        // A null speaker gives empty text. Otherwise the nickname comes first, and the
        // organisation is added after a separator only when it is non-empty: nickname N and org O
        // give N | O. The separator is skipped when nothing precedes the org.
        if (userSummary != null) {
            infoBuffer.append(userSummary.getNickName());
            String org = userSummary.getDisplayOrg();
            if (!TextUtils.isEmpty(org)) {
                if (infoBuffer.length() > 0) {
                    infoBuffer.append(" | ");
                }
                infoBuffer.append(org);
            }
        }
        infoView.setText(infoBuffer.toString());
    }

    //设置状态标签样式
    public void setStatusView(TextView statusView, LectureHomeView item, boolean bottom) {
        // The text is always set, but only the three known statuses restyle the view. Ready gets a
        // blue gradient and Ongoing an orange one, both left to right; End gets a flat light gray.
        // All three use 2dp corners. For any other status, the background and text color stay as
        // the recycled view had them.
        statusView.setText(item.lectureStatus);
        if (LectureHomeView.LectureStatus.Ready.getName().equals(item.lectureStatus)) {
            GradientDrawable view = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor("#4EB0FF"), Color.parseColor("#328DFF")});
            view.setCornerRadius(PixelUtils.dp2px(2));
            statusView.setBackgroundDrawable(view);
            statusView.setTextColor(context.getResources().getColor(R.color.white));
        } else if (LectureHomeView.LectureStatus.Ongoing.getName().equals(item.lectureStatus)) {
            GradientDrawable view = new GradientDrawable
                    (GradientDrawable.Orientation.LEFT_RIGHT,//方向（起点 --》终点）
                            new int[]{Color.parseColor("#F49A00"), Color.parseColor("#EB7900")});
            view.setCornerRadius(PixelUtils.dp2px(2));
            statusView.setBackgroundDrawable(view);
            statusView.setTextColor(context.getResources().getColor(R.color.white));
        } else if (LectureHomeView.LectureStatus.End.getName().equals(item.lectureStatus)) {
            GradientDrawable view = new GradientDrawable();
            view.setColor(Color.parseColor("#F0F0F0"));
            view.setCornerRadius(PixelUtils.dp2px(2));
            statusView.setBackgroundDrawable(view);
            statusView.setTextColor(context.getResources().getColor(R.color.Y4));
        }
    }


}
