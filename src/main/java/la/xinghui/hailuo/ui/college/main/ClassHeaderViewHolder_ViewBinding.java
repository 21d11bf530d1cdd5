/*
 * Looks up each view the header holder needs by id in the source view, checks its type and stores
 * it in the matching package-visible field of the holder. unbind clears those fields again.
 * Construction must finish before any holder method touches the views. unbind may run only once,
 * and afterwards every view field of the holder is null.
 */
package la.xinghui.hailuo.ui.college.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.progress.RoundCornerProgressBar;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;

/**
 * Keeps the holder only between construction and unbind. A null target marks the bindings as
 * already cleared.
 */
public class ClassHeaderViewHolder_ViewBinding implements Unbinder {
    private ClassHeaderViewHolder target;

    @UiThread
    public ClassHeaderViewHolder_ViewBinding(ClassHeaderViewHolder target, View source) {
        this.target = target;

        target.topBgImg = Utils.findRequiredViewAsType(source, R.id.top_bg_img, "field 'topBgImg'", ImageView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", SimpleDraweeView.class);
        target.collegeNameTv = Utils.findRequiredViewAsType(source, R.id.college_name_tv, "field 'collegeNameTv'", TextView.class);
        target.studyDescTv = Utils.findRequiredViewAsType(source, R.id.study_desc_tv, "field 'studyDescTv'", TextView.class);
        target.checkinView = Utils.findRequiredViewAsType(source, R.id.checkin_view, "field 'checkinView'", RoundTextView.class);
        target.planTopStart = Utils.findRequiredViewAsType(source, R.id.plan_top_start, "field 'planTopStart'", Space.class);
        target.blueAddIcon = Utils.findRequiredViewAsType(source, R.id.blue_add_icon, "field 'blueAddIcon'", ImageView.class);
        target.addStudyPlanTv = Utils.findRequiredViewAsType(source, R.id.add_study_plan_tv, "field 'addStudyPlanTv'", TextView.class);
        target.clNoStudyPlan = Utils.findRequiredViewAsType(source, R.id.cl_no_study_plan, "field 'clNoStudyPlan'", ConstraintLayout.class);
        target.todayStudyPlan = Utils.findRequiredViewAsType(source, R.id.today_study_plan, "field 'todayStudyPlan'", TextView.class);
        target.studyedNumTv = Utils.findRequiredViewAsType(source, R.id.studyed_num_tv, "field 'studyedNumTv'", TextView.class);
        target.percentSymbolTv = Utils.findRequiredViewAsType(source, R.id.percent_symbol_tv, "field 'percentSymbolTv'", TextView.class);
        target.studyedDescTv = Utils.findRequiredViewAsType(source, R.id.studyed_desc_tv, "field 'studyedDescTv'", TextView.class);
        target.studyPlanPgr = Utils.findRequiredViewAsType(source, R.id.study_plan_pgr, "field 'studyPlanPgr'", RoundCornerProgressBar.class);
        target.clHasStudyPlan = Utils.findRequiredViewAsType(source, R.id.cl_has_study_plan, "field 'clHasStudyPlan'", ConstraintLayout.class);
        target.studyBarrier = Utils.findRequiredViewAsType(source, R.id.study_barrier, "field 'studyBarrier'", Barrier.class);
        target.boardTitleTv = Utils.findRequiredViewAsType(source, R.id.board_title_tv, "field 'boardTitleTv'", TextView.class);
        // The layout must declare a VMarqueeView, or a subclass of it, at this id, or the cast
        // check fails.
        target.scrolTxtView = Utils.findRequiredViewAsType(source, R.id.scrol_txt_view, "field 'scrolTxtView'", VMarqueeView.class);
        target.avatarsRv = Utils.findRequiredViewAsType(source, R.id.avatars_rv, "field 'avatarsRv'", RecyclerView.class);
        target.studyMembersDesc = Utils.findRequiredViewAsType(source, R.id.study_members_desc, "field 'studyMembersDesc'", TextView.class);
        target.rrClassBoard = Utils.findRequiredViewAsType(source, R.id.rr_class_board, "field 'rrClassBoard'", RoundRelativeLayout.class);
        target.topOneLabel = Utils.findRequiredViewAsType(source, R.id.top_one_label, "field 'topOneLabel'", TextView.class);
        target.rrTopBoard = Utils.findRequiredViewAsType(source, R.id.rr_top_board, "field 'rrTopBoard'", RoundConstrainLayout.class);
        target.achievementLabel = Utils.findRequiredViewAsType(source, R.id.achievement_label, "field 'achievementLabel'", TextView.class);
        target.rrMyAchievement = Utils.findRequiredViewAsType(source, R.id.rr_my_achievement, "field 'rrMyAchievement'", RoundConstrainLayout.class);
        target.gradeLabel = Utils.findRequiredViewAsType(source, R.id.grade_label, "field 'gradeLabel'", TextView.class);
        target.rrMyGrade = Utils.findRequiredViewAsType(source, R.id.rr_my_grade, "field 'rrMyGrade'", RoundConstrainLayout.class);
        // topDividerView is typed as a plain View, so it uses findRequiredView with no class
        // check.
        target.topDividerView = Utils.findRequiredView(source, R.id.top_divider_view, "field 'topDividerView'");
        target.courseTableLabel = Utils.findRequiredViewAsType(source, R.id.course_table_label, "field 'courseTableLabel'", TextView.class);
    }

    /**
     * Fails on a second call, because the first call set target to null. The reference is dropped
     * before the fields are cleared, so a repeat call stops at the check and never reaches the
     * field nulling.
     */
    @Override
    @CallSuper
    public void unbind() {
        ClassHeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field lets the views be collected while the holder object lives on.
        // After this, holder methods that touch views would hit null fields, except startMarquee
        // and stopMarquee, which check scrolTxtView.
        target.topBgImg = null;
        target.avatarView = null;
        target.collegeNameTv = null;
        target.studyDescTv = null;
        target.checkinView = null;
        target.planTopStart = null;
        target.blueAddIcon = null;
        target.addStudyPlanTv = null;
        target.clNoStudyPlan = null;
        target.todayStudyPlan = null;
        target.studyedNumTv = null;
        target.percentSymbolTv = null;
        target.studyedDescTv = null;
        target.studyPlanPgr = null;
        target.clHasStudyPlan = null;
        target.studyBarrier = null;
        target.boardTitleTv = null;
        target.scrolTxtView = null;
        target.avatarsRv = null;
        target.studyMembersDesc = null;
        target.rrClassBoard = null;
        target.topOneLabel = null;
        target.rrTopBoard = null;
        target.achievementLabel = null;
        target.rrMyAchievement = null;
        target.gradeLabel = null;
        target.rrMyGrade = null;
        target.topDividerView = null;
        target.courseTableLabel = null;
    }
}
