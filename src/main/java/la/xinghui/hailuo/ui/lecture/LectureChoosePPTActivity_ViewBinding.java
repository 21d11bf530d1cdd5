/*
 * Wires the eight view fields of LectureChoosePPTActivity to views found by ID in a layout, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view,
 * while the two-argument one searches any given root. The target reference also records whether
 * the bindings are still live.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.SnappingRecyclerView;

public class LectureChoosePPTActivity_ViewBinding implements Unbinder {
  private LectureChoosePPTActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public LectureChoosePPTActivity_ViewBinding(LectureChoosePPTActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectureChoosePPTActivity_ViewBinding(LectureChoosePPTActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of the wrong class makes ButterKnife throw,
    // and the quoted field name appears in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pptViewPager = Utils.findRequiredViewAsType(source, R.id.ppt_view_pager, "field 'pptViewPager'", ViewPager.class);
    target.pptImgsRv = Utils.findRequiredViewAsType(source, R.id.ppt_imgs_rv, "field 'pptImgsRv'", SnappingRecyclerView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendBtn'", Button.class);
    target.reChoosePpt = Utils.findRequiredViewAsType(source, R.id.re_choose_ppt, "field 'reChoosePpt'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.pptLoadingLayout = Utils.findRequiredViewAsType(source, R.id.ppt_loading_layout, "field 'pptLoadingLayout'", LoadingLayout.class);
    target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureChoosePPTActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pptViewPager = null;
    target.pptImgsRv = null;
    target.sendBtn = null;
    target.reChoosePpt = null;
    target.titleView = null;
    target.pptLoadingLayout = null;
    target.recordingWaveView = null;
  }
}
