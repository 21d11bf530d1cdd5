/*
 * Renders one task row of the points screen: a title with an optional coloured progress count, a
 * description, an optional activity link, and a status area chosen by the task's button type.
 * onCreateViewHolder does the per-holder setup once. convert then fills the row on every bind,
 * using setStatusVisibility to switch between the status button and the earned-points pair.
 * buildTitleText builds the title. The two click handlers open the record's URLs through
 * SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.profile.point;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.response.GetUserTaskResponse;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.DrawableUtils;

public class MyPointChildItemAdapter extends BaseRecvQuickAdapter<GetUserTaskResponse.TaskRecordView> {
    public MyPointChildItemAdapter(Context context, List<GetUserTaskResponse.TaskRecordView> data) {
        super(context, data, R.layout.my_point_child_item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The right-hand arrow drawable goes on the activity link here, so it is attached once per
        // created holder rather than on every bind.
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        TextView activityTv = (TextView) viewHolder.getView(R.id.item_activity_tv);
        DrawableUtils.setRightDrawable(context, activityTv, R.drawable.icon_goto_red);
        return viewHolder;
    }

    @Override
    public void convert(final BaseViewHolder holder, final GetUserTaskResponse.TaskRecordView recordView, int position) {
        holder.setText(R.id.item_title_tv, buildTitleText(recordView));
        holder.setTextValue(R.id.item_desc_tv, recordView.desc);
        View llStatus = holder.getView(R.id.ll_status);
        TextView activityTv = (TextView) holder.getView(R.id.item_activity_tv);
        // Holders are recycled, so the link is explicitly hidden when there is no activity name.
        // Otherwise a row could keep a previous record's link.
        if (!TextUtils.isEmpty(recordView.activityName)) {
            activityTv.setVisibility(View.VISIBLE);
            activityTv.setText(recordView.activityName);
            activityTv.setOnClickListener(v -> onActivityClick(recordView, v));
        } else {
            activityTv.setVisibility(View.GONE);
        }

        // A record with no button has no status area. The empty listener replaces any click
        // handler a recycled holder still carries from an earlier record.
        if (recordView.btn == null) {
            llStatus.setVisibility(View.GONE);
            holder.itemView.setOnClickListener( v-> {
            });
        } else {
            llStatus.setVisibility(View.VISIBLE);
            RoundTextView completeBtn = (RoundTextView) holder.getView(R.id.complete_btn);
            TextView gainedLabelTv = (TextView) holder.getView(R.id.gained_label_tv);
            TextView gainedPointTv = (TextView) holder.getView(R.id.gained_point_tv);
            // Type 1 is the only type whose row click does anything (see onItemClick). Types 0, 1
            // and 2 show the styled button. Type 3 shows the earned points instead. Any other
            // value hides the status area, though the row still gets a click listener.
            switch (recordView.btn.btnType) {
                case 1:
                    setStatusVisibility(completeBtn, gainedLabelTv, gainedPointTv, true);
                    completeBtn.setText("去完成");
                    completeBtn.setTextColor(Color.parseColor("#804D00"));
                    completeBtn.setGradientBgColor(Color.parseColor("#FFD568"), Color.parseColor("#FFEEA6"));
                    break;
                case 2:
                    completeBtn.setText("已完成");
                    completeBtn.setTextColor(Color.parseColor("#CCCCCC"));
                    // Unlike types 0 and 1, this state sets no gradient and clears the background,
                    // leaving only grey text.
                    completeBtn.setBackgroundDrawable(null);
                    setStatusVisibility(completeBtn, gainedLabelTv, gainedPointTv, true);
                    break;
                case 0:
                    setStatusVisibility(completeBtn, gainedLabelTv, gainedPointTv, true);
                    completeBtn.setText("未完成");
                    completeBtn.setTextColor(context.getResources().getColor(R.color.Y4));
                    completeBtn.setGradientBgColor(Color.parseColor("#E7E7E7"), Color.parseColor("#F2F2F2"));
                    break;
                case 3:
                    setStatusVisibility(completeBtn, gainedLabelTv, gainedPointTv, false);
                    // The points text is capped so it stays short. For example, 999 shows as
                    // "999", while 1000 or more shows as "999+".
                    if (recordView.btn.points < 1000) {
                        gainedPointTv.setText(context.getResources().getString(R.string.gained_points_temp, String.valueOf(recordView.btn.points)));
                    } else {
                        gainedPointTv.setText(context.getResources().getString(R.string.gained_points_temp, "999+"));
                    }
                    break;
                default:
                    llStatus.setVisibility(View.GONE);
                    break;
            }
            holder.itemView.setOnClickListener( v-> onItemClick(recordView, v));
        }
    }

    private void setStatusVisibility(RoundTextView completeBtn, TextView gainedLabelTv, TextView gainedPointTv, boolean completeBtnVisible) {
        if (completeBtnVisible) {
            completeBtn.setVisibility(View.VISIBLE);
            gainedLabelTv.setVisibility(View.GONE);
            gainedPointTv.setVisibility(View.GONE);
        } else {
            completeBtn.setVisibility(View.GONE);
            gainedLabelTv.setVisibility(View.VISIBLE);
            gainedPointTv.setVisibility(View.VISIBLE);
        }
    }

    private void onItemClick(GetUserTaskResponse.TaskRecordView recordView, View v) {
        // Only type-1 rows with a non-empty action open a URL. Clicks on every other row type do
        // nothing.
        if (recordView.btn.btnType == 1 && !TextUtils.isEmpty(recordView.action)) {
            SysUtils.sendUrlIntent(context, recordView.action);
        }
    }

    private void onActivityClick(GetUserTaskResponse.TaskRecordView recordView, View v) {
        SysUtils.sendUrlIntent(context, recordView.activityAction);
    }

    /**
     * Without progress data the plain name is returned. Otherwise the progress template, filled
     * with current and total, is appended to the name. The colour span starts one character past
     * the name and is as long as the decimal form of current. For example, a 4-character name with
     * current 12 colours indices 5 to 6. This lines up with the count only when the template puts
     * exactly one character before it.
     */
    private CharSequence buildTitleText(GetUserTaskResponse.TaskRecordView recordView) {
        if (recordView.progress == null) {
            return recordView.name;
        }
        String name = recordView.name + context.getResources().getString(R.string.point_progress_temp, recordView.progress.current, recordView.progress.total);
        SpannableString spannableString = new SpannableString(name);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.Y7));
        spannableString.setSpan(colorSpan, recordView.name.length() + 1, recordView.name.length() + 1 + String.valueOf(recordView.progress.current).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

}
