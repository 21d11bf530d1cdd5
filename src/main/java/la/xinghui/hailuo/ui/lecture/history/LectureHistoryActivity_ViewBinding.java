/*
 * Assigns LectureHistoryActivity's header, RecyclerView and pull-to-refresh frame by id, failing
 * when a view is missing or has the wrong type. unbind clears those fields.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureHistoryActivity_ViewBinding implements Unbinder {
  private LectureHistoryActivity target;

  @UiThread
  public LectureHistoryActivity_ViewBinding(LectureHistoryActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectureHistoryActivity_ViewBinding(LectureHistoryActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureHistoryActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
  }
}
