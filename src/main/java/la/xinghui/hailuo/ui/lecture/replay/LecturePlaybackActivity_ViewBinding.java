/*
 * Connects the activity's @BindView fields to views. The constructor looks up each required view
 * by id under a source view, which is the window's decor view by default, and assigns it to the
 * matching field. unbind clears the stored target and nulls every bound field, so the activity no
 * longer holds the views. It throws if called again after the bindings are cleared. Each id here
 * matches one @BindView annotation in LecturePlaybackActivity.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LecturePlaybackActivity_ViewBinding implements Unbinder {
  private LecturePlaybackActivity target;

  @UiThread
  public LecturePlaybackActivity_ViewBinding(LecturePlaybackActivity target) {
    // With no source given, the decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LecturePlaybackActivity_ViewBinding(LecturePlaybackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted field name appears in that message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.replayListView = Utils.findRequiredViewAsType(source, R.id.replay_list_view, "field 'replayListView'", ObservableRecyclerView.class);
    target.replayPtrFrame = Utils.findRequiredViewAsType(source, R.id.replay_ptr_frame, "field 'replayPtrFrame'", PtrClassicFrameLayout.class);
    target.ratingBtn = Utils.findRequiredViewAsType(source, R.id.rating_btn, "field 'ratingBtn'", RoundTextView.class);
    target.replayBottomBar = Utils.findRequiredViewAsType(source, R.id.replay_bottom_bar, "field 'replayBottomBar'", FrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.contactHelperIcon = Utils.findRequiredViewAsType(source, R.id.contact_helper_icon, "field 'contactHelperIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LecturePlaybackActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the activity no longer references its views.
    target.headerLayout = null;
    target.replayListView = null;
    target.replayPtrFrame = null;
    target.ratingBtn = null;
    target.replayBottomBar = null;
    target.loadingLayout = null;
    target.contactHelperIcon = null;
  }
}
