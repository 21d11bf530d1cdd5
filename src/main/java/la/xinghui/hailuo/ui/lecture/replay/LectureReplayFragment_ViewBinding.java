/*
 * Looks up the replay fragment's list, refresh frame, rating button and bottom bar by id in the
 * inflated layout and assigns them to its fields. It fails if any view is missing or of another
 * type. unbind releases all four fields.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureReplayFragment_ViewBinding implements Unbinder {
  private LectureReplayFragment target;

  @UiThread
  public LectureReplayFragment_ViewBinding(LectureReplayFragment target, View source) {
    this.target = target;

    target.replayListView = Utils.findRequiredViewAsType(source, R.id.replay_list_view, "field 'replayListView'", RecyclerView.class);
    target.replayPtrFrame = Utils.findRequiredViewAsType(source, R.id.replay_ptr_frame, "field 'replayPtrFrame'", PtrClassicFrameLayout.class);
    target.ratingBtn = Utils.findRequiredViewAsType(source, R.id.rating_btn, "field 'ratingBtn'", TextView.class);
    target.replayBottomBar = Utils.findRequiredViewAsType(source, R.id.replay_bottom_bar, "field 'replayBottomBar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureReplayFragment target = this.target;
    // The target reference is dropped on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replayListView = null;
    target.replayPtrFrame = null;
    target.ratingBtn = null;
    target.replayBottomBar = null;
  }
}
