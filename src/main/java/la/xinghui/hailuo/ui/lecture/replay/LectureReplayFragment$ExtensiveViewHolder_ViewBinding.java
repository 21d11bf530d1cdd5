/*
 * Binds the reading footer holder's RecyclerView from an inflated view by id using ButterKnife's
 * Utils, and fails when that view is missing or of another type; unbind clears the field again.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class LectureReplayFragment$ExtensiveViewHolder_ViewBinding implements Unbinder {
  private LectureReplayFragment.ExtensiveViewHolder target;

  @UiThread
  public LectureReplayFragment$ExtensiveViewHolder_ViewBinding(LectureReplayFragment.ExtensiveViewHolder target,
      View source) {
    this.target = target;

    target.extensiveReadingRv = Utils.findRequiredViewAsType(source, R.id.extensive_reading_rv, "field 'extensiveReadingRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureReplayFragment.ExtensiveViewHolder target = this.target;
    // Only one unbind is allowed: the target is dropped on the first call, so a repeated call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extensiveReadingRv = null;
  }
}
