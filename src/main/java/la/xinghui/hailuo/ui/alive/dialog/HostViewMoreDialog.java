/*
 * Bottom sheet of host actions for one lecture: lecture settings, members, viewing restrictions,
 * statistics and sharing. Two flags fixed at construction shape it. expansionVisible shows or
 * hides the expansion group in the layout. liveEnded decides whether statistics open a report page
 * or only show a toast, and how that entry is coloured. Every action except statistics before the
 * end closes the sheet with superDismiss and opens another screen with the lecture id.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.ui.alive.members.RtcLectureMembersActivity;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.ui.lecture.bookr.edit.EditLectureSettingActivity;
import la.xinghui.hailuo.ui.lecture.bookr.edit.LectureRegSettingActivity;
import la.xinghui.hailuo.ui.lecture.bookr.share.ShareLectureActivity;

public class HostViewMoreDialog extends BottomBaseDialog<HostViewMoreDialog> {
    private String lectureId;

    private RoundLinearLayout expansionGroup;

    private Layer courseSetActionView;
    private Layer memberActionView;
    private Layer watchRestrictionActionView;
    private Layer statsActionView;
    private ImageView statsIcon;
    private TextView statsTv;
    private Layer shareActionView;

    /**
     * Controls the visibility of the expansion group set in initViews.
     */
    private boolean expansionVisible;

    /**
     * When false, the statistics entry takes the Y19 colour and a tap only shows a toast.
     */
    private boolean liveEnded;

    public HostViewMoreDialog(Context context, String lectureId, boolean expansionVisible, boolean liveEnded) {
        super(context);
        this.lectureId = lectureId;
        this.expansionVisible = expansionVisible;
        this.liveEnded = liveEnded;
    }

    private void onCourseSetClick(View view) {
        this.superDismiss();
        EditLectureSettingActivity.start(mContext, lectureId);
    }

    private void onMemberClick(View view) {
        this.superDismiss();
        // Only lineId is set from the lecture id; every other RtcLineData field keeps its default.
        RtcLineData lineData = new RtcLineData();
        lineData.lineId = lectureId;
        // The cast requires the dialog to have been built with an Activity context. Any other
        // context throws ClassCastException at this point.
        RtcLectureMembersActivity.start((Activity) mContext, lineData);
    }

    private void onWatchRestrictionClick(View view) {
        this.superDismiss();
        LectureRegSettingActivity.start(mContext, lectureId);
    }

    private void onStatsClick(View view) {
        // Before the live ends, the sheet stays open and a toast is shown. Afterwards the lecture
        // id is formatted into the report URL template and opened through an intent.
        if (liveEnded) {
            this.superDismiss();
            SysUtils.sendUrlIntent(mContext, String.format(AppConstants.WebUrls.lectureReportUrl, lectureId));
        } else {
            ToastUtils.showToast(mContext, "请在课堂直播结束后查看");
        }
    }

    private void onShareClick(View view) {
        this.superDismiss();
        ShareLectureActivity.start(mContext, lectureId);
    }

    private void initViews(View rootView) {
        courseSetActionView = rootView.findViewById(R.id.course_set_action_view);
        memberActionView = rootView.findViewById(R.id.view_member_action_view);
        watchRestrictionActionView = rootView.findViewById(R.id.watch_restriction_action_view);
        expansionGroup = rootView.findViewById(R.id.lecture_expansion_group);
        statsActionView = rootView.findViewById(R.id.course_stats_action_view);
        statsIcon = rootView.findViewById(R.id.course_stats_icon);
        statsTv = rootView.findViewById(R.id.course_stats_tv);
        shareActionView = rootView.findViewById(R.id.course_share_action_view);

        courseSetActionView.setOnClickListener(this::onCourseSetClick);
        memberActionView.setOnClickListener(this::onMemberClick);
        watchRestrictionActionView.setOnClickListener(this::onWatchRestrictionClick);

        if (!liveEnded) {
            // mutate() gives this drawable its own state, so the tint does not reach other places
            // using the same drawable resource. In the ended branch only the text colour is set,
            // and the icon keeps its layout appearance.
            statsIcon.getDrawable().mutate().setTint(mContext.getResources().getColor(R.color.Y19));
            statsTv.setTextColor(mContext.getResources().getColor(R.color.Y19));
        } else {
            statsTv.setTextColor(mContext.getResources().getColor(R.color.Y15));
        }

        statsActionView.setOnClickListener(this::onStatsClick);
        shareActionView.setOnClickListener(this::onShareClick);

        // Shown when the flag is true and removed from layout (GONE) otherwise.
        if (expansionVisible) {
            expansionGroup.setVisibility(View.VISIBLE);
        } else {
            expansionGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView() {
        // A height scale of 0 lets the sheet wrap its content.
        heightScale(0f);
        View rootView = View.inflate(mContext, R.layout.speaker_view_more_dialog, null);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void setUiBeforShow() {

    }
}
