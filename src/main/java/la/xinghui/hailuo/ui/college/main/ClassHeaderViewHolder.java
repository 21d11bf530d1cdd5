/*
 * Fills and wires the header of a college class screen. The constructor binds every annotated
 * field from the root view. A caller then runs bindClickListeners and initViews, and runs
 * bindDetail whenever a class detail response arrives. startMarquee and stopMarquee start and stop
 * the scrolling message board. Every click handler builds a URL from the stored classId and passes
 * it to SysUtils.sendUrlIntent, and does nothing while classId is null. The study-plan area
 * switches between two layouts, depending on whether the response carries a plan.
 */
package la.xinghui.hailuo.ui.college.main;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.OverlapItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.progress.RoundCornerProgressBar;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;
import la.xinghui.hailuo.entity.ui.college.ClassDetailView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardItemView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardView;
import la.xinghui.hailuo.ui.college.MemberAvatarItemAdapter;
import la.xinghui.hailuo.ui.college.MsgBoardAdapter;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;
import la.xinghui.hailuo.util.UserUtils;
import la.xinghui.hailuo.util.DrawableUtils;

public class ClassHeaderViewHolder {
    public View rootView;
    @BindView(R.id.top_bg_img)
    ImageView topBgImg;
    @BindView(R.id.avatar_view)
    SimpleDraweeView avatarView;
    @BindView(R.id.college_name_tv)
    TextView collegeNameTv;
    @BindView(R.id.study_desc_tv)
    TextView studyDescTv;
    @BindView(R.id.checkin_view)
    RoundTextView checkinView;
    //我的学习计划begin
    @BindView(R.id.plan_top_start)
    Space planTopStart;
    @BindView(R.id.blue_add_icon)
    ImageView blueAddIcon;
    @BindView(R.id.add_study_plan_tv)
    TextView addStudyPlanTv;
    @BindView(R.id.cl_no_study_plan)
    ConstraintLayout clNoStudyPlan;
    @BindView(R.id.today_study_plan)
    TextView todayStudyPlan;
    @BindView(R.id.studyed_num_tv)
    TextView studyedNumTv;
    @BindView(R.id.percent_symbol_tv)
    TextView percentSymbolTv;
    @BindView(R.id.studyed_desc_tv)
    TextView studyedDescTv;
    @BindView(R.id.study_plan_pgr)
    RoundCornerProgressBar studyPlanPgr;
    @BindView(R.id.cl_has_study_plan)
    ConstraintLayout clHasStudyPlan;
    @BindView(R.id.study_barrier)
    Barrier studyBarrier;
    //我的学习计划end

    //班级动态begin
    @BindView(R.id.board_title_tv)
    TextView boardTitleTv;
    /**
     * Marquee of message-board entries. Its adapter is created on the first showMsgBoard call and
     * reused after that. The field becomes null after unbind, which is why startMarquee and
     * stopMarquee check it first.
     */
    @BindView(R.id.scrol_txt_view)
    VMarqueeView scrolTxtView;
    @BindView(R.id.avatars_rv)
    RecyclerView avatarsRv;
    @BindView(R.id.study_members_desc)
    TextView studyMembersDesc;
    @BindView(R.id.rr_class_board)
    RoundRelativeLayout rrClassBoard;
    @BindView(R.id.top_one_label)
    TextView topOneLabel;
    @BindView(R.id.rr_top_board)
    RoundConstrainLayout rrTopBoard;
    @BindView(R.id.achievement_label)
    TextView achievementLabel;
    @BindView(R.id.rr_my_achievement)
    RoundConstrainLayout rrMyAchievement;
    @BindView(R.id.grade_label)
    TextView gradeLabel;
    @BindView(R.id.rr_my_grade)
    RoundConstrainLayout rrMyGrade;
    @BindView(R.id.top_divider_view)
    View topDividerView;
    @BindView(R.id.course_table_label)
    TextView courseTableLabel;
    //班级动态end

    private String classId;
    /**
     * Used for resources, adapters and launching URL intents. The same instance is shared by every
     * method.
     */
    private Context context;

    ClassHeaderViewHolder(Context context, View rootView, String classId) {
        this.context = context;
        this.classId = classId;
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
    }

    /**
     * Registers one listener per tappable area. Calling this again replaces the earlier listeners,
     * because a view keeps only one click listener.
     */
    public void bindClickListeners() {
        avatarView.setOnClickListener(this::onAvatarClick);
        rrClassBoard.setOnClickListener(this::onClassBoardClick);
        clNoStudyPlan.setOnClickListener(this::onNoStudyPlanClick);
        todayStudyPlan.setOnClickListener(this::onTodayStudyPlanClick);
        // The has-plan card opens the same member page as the avatar, keyed by classId and the
        // current user id.
        clHasStudyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classId != null) {
                    SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.collegeMemberUrl, classId, UserUtils.getCurrentUserId()));
                }
            }
        });
        checkinView.setOnClickListener(this::onCheckinClick);
        rrTopBoard.setOnClickListener(this::onTopBoardClick);
        rrMyAchievement.setOnClickListener(this::onAchievementClick);
        rrMyGrade.setOnClickListener(this::onGradeClick);
    }

    /**
     * Run this before bindDetail, so the avatar list already has a horizontal layout manager when
     * its adapter is set. The decoration gets a negative 3dp offset, for example -9px at density
     * 3.
     */
    public void initViews() {
        DrawableUtils.setTextDrawable(context, studyedDescTv, R.drawable.icon_go_to_y3);
        avatarsRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        avatarsRv.addItemDecoration(new OverlapItemDecoration(-PixelUtils.dp2px(3)));
    }

    /**
     * Assumes detail and detail.study are non-null, while msgBoard and plan may be null. With no
     * msgBoard, the member count, marquee and avatar list keep whatever they showed before.
     */
    public void bindDetail(GetCollegeDetailResponse collegeDetailResponse) {
        ClassDetailView classDetailView = collegeDetailResponse.detail;
        avatarView.setImageURI(QNFile.getUrl(classDetailView.study.avatar));
        // isCheckIn picks between the already-checked-in label and the plain check-in label.
        if (collegeDetailResponse.detail.isCheckIn) {
            checkinView.setText("今日已打卡");
        } else {
            checkinView.setText("打卡");
        }

        collegeNameTv.setText(classDetailView.className);
        // The description string takes two format arguments, study.totalDays then study.totalTime.
        studyDescTv.setText(context.getResources().getString(R.string.college_study_desc, classDetailView.study.totalDays, classDetailView.study.totalTime));

        MsgBoardView msgBoardView = collegeDetailResponse.detail.msgBoard;
        if (msgBoardView != null) {
            studyMembersDesc.setText(context.getResources().getString(R.string.college_study_member_count_desc, classDetailView.msgBoard.memberCount));
            showMsgBoard(msgBoardView.msgs);
        }
        // A null plan shows the add-plan prompt. Otherwise plan.rate feeds both the number beside
        // the percent sign and the progress bar, and the bolded figure comes from study.todayTime,
        // not from the plan.
        if (classDetailView.plan == null) {
            clNoStudyPlan.setVisibility(View.VISIBLE);
            clHasStudyPlan.setVisibility(View.GONE);
        } else {
            clNoStudyPlan.setVisibility(View.GONE);
            clHasStudyPlan.setVisibility(View.VISIBLE);
            studyedDescTv.setText(buildStudyedDescText(classDetailView.study.todayTime));
            studyedNumTv.setText(String.valueOf(classDetailView.plan.rate));
            studyPlanPgr.setProgress(classDetailView.plan.rate);
        }
        // Each bind creates a fresh MemberAvatarItemAdapter with an 18.5dp avatar size, replacing
        // any earlier adapter.
        if (msgBoardView != null) {
            avatarsRv.setAdapter(new MemberAvatarItemAdapter(context, classDetailView.msgBoard.avatars, PixelUtils.dp2px(18.5f)));
        }
    }

    /**
     * Restarts flipping after stopMarquee. It is a no-op once the views have been unbound.
     */
    public void startMarquee() {
        if (scrolTxtView != null) {
            scrolTxtView.startFlipping();
        }
    }

    public void stopMarquee() {
        if (scrolTxtView != null) {
            scrolTxtView.stopFlipping();
        }
    }

    /**
     * Formats the today-studied string with todayTime, then finds the first occurrence of the
     * number's digits. That range is made bold, 16sp and the college main colour. For example, if
     * the formatted text were "Today 25" with todayTime 25, totalNum is "25", the start is 6 and
     * the end is 8.
     */
    private CharSequence buildStudyedDescText(int todayTime) {
        //加粗 字体大小 颜色
        String total = context.getResources().getString(R.string.college_today_studyed_desc, todayTime);
        String totalNum = String.valueOf(todayTime);
        int totalNumStart = total.indexOf(totalNum);
        int totalNumEnd = totalNumStart + totalNum.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(total);
        builder.setSpan(new StyleSpan(Typeface.BOLD), totalNumStart, totalNumEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(16)), totalNumStart, totalNumEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.college_main_color)), totalNumStart, totalNumEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Opens the member page with classId and the current user's id, the same target as the
     * has-plan card.
     */
    private void onAvatarClick(View v) {
        if (classId != null) {
            SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.collegeMemberUrl, classId, UserUtils.getCurrentUserId()));
        }
    }

    /**
     * Opens the board detail deep link, with classId as its only query parameter.
     */
    private void onClassBoardClick(View v) {
        if (classId != null) {
            SysUtils.sendUrlIntent(context, String.format("bookr://club.bookr/board_detail?classId=%s", classId));
        }
    }

    /**
     * The empty-plan prompt and today's plan label both open the same study-plan link for classId.
     */
    private void onNoStudyPlanClick(View v) {
        if (classId != null) {
            SysUtils.sendUrlIntent(context, String.format("bookr://club.bookr/study_plan?classId=%s", classId));
        }
    }

    private void onTodayStudyPlanClick(View v) {
        if (classId != null) {
            SysUtils.sendUrlIntent(context, String.format("bookr://club.bookr/study_plan?classId=%s", classId));
        }
    }

    /**
     * Opens the check-in link for this class, whatever the label currently shows.
     */
    private void onCheckinClick(View v) {
        if (classId != null) {
            SysUtils.sendUrlIntent(context, String.format("bookr://club.bookr/college_checkin?classId=%s", classId));
        }
    }

    /**
     * The rank, medal and score pages each format an AppConstants web URL template with classId as
     * its single argument.
     */
    private void onTopBoardClick(View v) {
        if (classId != null) {
            SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.collegeRankUrl, classId));
        }
    }

    private void onAchievementClick(View v) {
        if (classId != null) {
            SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.collegeMedalUrl, classId));
        }
    }

    private void onGradeClick(View v) {
        if (classId != null) {
            SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.collegeScoreUrl, classId));
        }
    }

    /**
     * Creates the marquee adapter on first use and afterwards only swaps its data, so repeated
     * binds share one adapter. msgList must be non-null, since isEmpty is called on it.
     */
    private void showMsgBoard(List<MsgBoardItemView> msgList) {
        //填充跟新
        if (scrolTxtView.getAdapter() == null) {
            scrolTxtView.setAdapter(new MsgBoardAdapter(context, msgList, false));
        } else {
            scrolTxtView.getAdapter().setData(msgList);
        }
        // Flipping starts as soon as there is at least one message, without waiting for
        // startMarquee.
        if (!msgList.isEmpty()) {
            //可尽早播放
            scrolTxtView.startFlipping();
        }
    }

}
