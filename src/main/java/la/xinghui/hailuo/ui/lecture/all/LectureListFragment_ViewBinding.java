/*
 * Connects LectureListFragment's four @BindView fields to their views inside a given root and
 * clears them again. The constructor looks up each view by id with the required-view helpers,
 * which demand that the view exists and has the expected type; unbind nulls those fields and the
 * stored target.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses it to reach the fragment's fields.
   */
  private LectureListFragment target;

  @UiThread
  public LectureListFragment_ViewBinding(LectureListFragment target, View source) {
    this.target = target;

    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", ObservableRecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.lectureChildCategory = Utils.findRequiredViewAsType(source, R.id.lecture_child_category, "field 'lectureChildCategory'", RecyclerView.class);
    target.categoryDividerVIew = Utils.findRequiredView(source, R.id.category_divider_view, "field 'categoryDividerVIew'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.lectureChildCategory = null;
    target.categoryDividerVIew = null;
  }
}
