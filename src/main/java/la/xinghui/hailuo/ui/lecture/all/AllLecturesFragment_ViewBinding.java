/*
 * Connects an AllLecturesFragment to its views and disconnects it again, acting as a ButterKnife
 * Unbinder. The constructor looks up each bound field by resource id inside the given root view
 * and stores it in the fragment. unbind later sets every one of those fields back to null.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

public class AllLecturesFragment_ViewBinding implements Unbinder {
  private AllLecturesFragment target;

  @UiThread
  public AllLecturesFragment_ViewBinding(AllLecturesFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the declared type; otherwise ButterKnife fails
    // with an exception whose message carries the quoted field description.
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.allLectureVp = Utils.findRequiredViewAsType(source, R.id.all_lecture_vp, "field 'allLectureVp'", ViewPager.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, R.id.search_panel_icon, "field 'searchPanelIcon'", ImageView.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", RelativeLayout.class);
    target.flSearchPanel = Utils.findRequiredViewAsType(source, R.id.fl_search_panel, "field 'flSearchPanel'", FrameLayout.class);
    target.allLoadingView = Utils.findRequiredViewAsType(source, R.id.all_loading_view, "field 'allLoadingView'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLecturesFragment target = this.target;
    // unbind may run only once per binding; a second call throws because target was cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTlTab = null;
    target.allLectureVp = null;
    target.searchPanelIcon = null;
    target.flSearch = null;
    target.flSearchPanel = null;
    target.allLoadingView = null;
  }
}
