/*
 * Assigns the activity's five annotated view fields from its layout and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one searches any given root. findRequiredViewAsType fails with a message naming the field when a
 * view is missing or has the wrong type.
 */
package la.xinghui.hailuo.ui.alive.qa;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcLectureQuestionDetailActivity_ViewBinding implements Unbinder {
  private RtcLectureQuestionDetailActivity target;

  @UiThread
  public RtcLectureQuestionDetailActivity_ViewBinding(RtcLectureQuestionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtcLectureQuestionDetailActivity_ViewBinding(RtcLectureQuestionDetailActivity target,
      View source) {
    this.target = target;

    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.flBottomInput = Utils.findRequiredViewAsType(source, R.id.fl_bottom_input, "field 'flBottomInput'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLectureQuestionDetailActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity holds no bound view references after unbind.
    target.dataRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
    target.headerLayout = null;
    target.flBottomInput = null;
  }
}
