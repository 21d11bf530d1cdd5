/*
 * Fills the six view fields of CollegeMainActivity by finding each id under a source view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that source. After unbind the fields are null, so the activity must not touch those views
 * afterwards.
 */
package la.xinghui.hailuo.ui.college.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CollegeMainActivity_ViewBinding implements Unbinder {
  private CollegeMainActivity target;

  @UiThread
  public CollegeMainActivity_ViewBinding(CollegeMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollegeMainActivity_ViewBinding(CollegeMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type; the quoted field
    // name labels that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", ObservableRecyclerView.class);
    target.collegeTipsView = Utils.findRequiredViewAsType(source, R.id.college_tips_view, "field 'collegeTipsView'", CardView.class);
    target.tipsKnowBtn = Utils.findRequiredViewAsType(source, R.id.tips_know_btn, "field 'tipsKnowBtn'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeMainActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.ptrFrameLayout = null;
    target.contentRv = null;
    target.collegeTipsView = null;
    target.tipsKnowBtn = null;
    target.loadingLayout = null;
  }
}
