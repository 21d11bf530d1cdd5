/*
 * Connects StudyPlanSettingActivity's annotated view fields to the views in its layout and later
 * releases them. Construction looks up each id under a root view and stores the typed view in the
 * matching activity field. unbind clears every one of those fields and the stored activity.
 * ButterKnife.bind in the activity is the call that creates an instance, so binding happens after
 * setContentView.
 */
package la.xinghui.hailuo.ui.college.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.bigkoo.pickerview.lib.WheelView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.CircleDurationTimerView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class StudyPlanSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private StudyPlanSettingActivity target;

  @UiThread
  public StudyPlanSettingActivity_ViewBinding(StudyPlanSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyPlanSettingActivity_ViewBinding(StudyPlanSettingActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.collegeTitleView = Utils.findRequiredViewAsType(source, R.id.college_title_view, "field 'collegeTitleView'", TextView.class);
    target.chapterCountTv = Utils.findRequiredViewAsType(source, R.id.chapter_count_tv, "field 'chapterCountTv'", TextView.class);
    target.totleTimeTv = Utils.findRequiredViewAsType(source, R.id.totle_time_tv, "field 'totleTimeTv'", TextView.class);
    target.shadowImg = Utils.findRequiredViewAsType(source, R.id.shadow_img, "field 'shadowImg'", ImageView.class);
    target.setTitleView = Utils.findRequiredViewAsType(source, R.id.set_title_view, "field 'setTitleView'", TextView.class);
    target.studyDurationView = Utils.findRequiredViewAsType(source, R.id.study_duration_view, "field 'studyDurationView'", CircleDurationTimerView.class);
    target.preferRv = Utils.findRequiredViewAsType(source, R.id.prefer_rv, "field 'preferRv'", RecyclerView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timePicker'", LinearLayout.class);
    target.timeGroup = Utils.findRequiredViewAsType(source, R.id.time_group, "field 'timeGroup'", Group.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'actionBtn'", RoundTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", WheelView.class);
    target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", WheelView.class);
    target.remindTitleView = Utils.findRequiredViewAsType(source, R.id.remind_title_view, "field 'remindTitleView'", TextView.class);
    target.remindDescView = Utils.findRequiredViewAsType(source, R.id.remind_desc_view, "field 'remindDescView'", TextView.class);
    target.remindSetBtn = Utils.findRequiredViewAsType(source, R.id.remind_set_btn, "field 'remindSetBtn'", SwitchButton.class);
    target.clRemindView = Utils.findRequiredViewAsType(source, R.id.cl_remind_view, "field 'clRemindView'", ConstraintLayout.class);
    // maskView is declared as a plain View, so it is looked up without a type check.
    target.maskView = Utils.findRequiredView(source, R.id.mask_view, "field 'maskView'");
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    StudyPlanSettingActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any use of a bound field
    // after unbind finds null.
    target.headerLayout = null;
    target.collegeTitleView = null;
    target.chapterCountTv = null;
    target.totleTimeTv = null;
    target.shadowImg = null;
    target.setTitleView = null;
    target.studyDurationView = null;
    target.preferRv = null;
    target.timePicker = null;
    target.timeGroup = null;
    target.actionBtn = null;
    target.loadingLayout = null;
    target.year = null;
    target.month = null;
    target.day = null;
    target.hour = null;
    target.min = null;
    target.remindTitleView = null;
    target.remindDescView = null;
    target.remindSetBtn = null;
    target.clRemindView = null;
    target.maskView = null;
  }
}
