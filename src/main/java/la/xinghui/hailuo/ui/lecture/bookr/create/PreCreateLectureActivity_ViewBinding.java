/*
 * Looks up five views of a PreCreateLectureActivity by resource id and writes them into its
 * fields, then clears them on unbind. The activity is held in target between construction and
 * unbind. unbind nulls each bound field and the target reference, so a second call throws.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class PreCreateLectureActivity_ViewBinding implements Unbinder {
  private PreCreateLectureActivity target;

  @UiThread
  public PreCreateLectureActivity_ViewBinding(PreCreateLectureActivity target) {
    // Searching from the decor view requires the activity's content view to be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreCreateLectureActivity_ViewBinding(PreCreateLectureActivity target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is missing or the view's class differs, naming the
    // field in the error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.reGroup = Utils.findRequiredViewAsType(source, R.id.re_group, "field 'reGroup'", RelativeLayout.class);
    target.recentCreateRv = Utils.findRequiredViewAsType(source, R.id.recent_create_rv, "field 'recentCreateRv'", RecyclerView.class);
    target.preCreateLectureBtn = Utils.findRequiredViewAsType(source, R.id.pre_create_lecture_btn, "field 'preCreateLectureBtn'", RoundTextView.class);
    target.forwordAction = Utils.findRequiredViewAsType(source, R.id.forword_action, "field 'forwordAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreCreateLectureActivity target = this.target;
    // Because target is cleared right after this check, calling unbind a second time raises
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once bindings are released.
    target.headerLayout = null;
    target.reGroup = null;
    target.recentCreateRv = null;
    target.preCreateLectureBtn = null;
    target.forwordAction = null;
  }
}
