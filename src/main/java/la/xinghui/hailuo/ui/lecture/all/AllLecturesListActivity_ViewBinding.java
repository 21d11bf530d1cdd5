/*
 * Binds and unbinds the views of AllLecturesListActivity, acting as a ButterKnife Unbinder. The
 * one-argument constructor uses the window's decor view as the root, so it must run after
 * setContentView has installed the layout. The two-argument constructor fills each bound field by
 * id from the given root, and unbind sets them all back to null.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

public class AllLecturesListActivity_ViewBinding implements Unbinder {
  private AllLecturesListActivity target;

  @UiThread
  public AllLecturesListActivity_ViewBinding(AllLecturesListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllLecturesListActivity_ViewBinding(AllLecturesListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // the root or the view has another type, so every id here must exist in the layout.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", TextView.class);
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", TextView.class);
    target.reSearchHeader = Utils.findRequiredViewAsType(source, R.id.re_search_header, "field 'reSearchHeader'", RelativeLayout.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.searchPanelIcon = Utils.findRequiredViewAsType(source, R.id.search_panel_icon, "field 'searchPanelIcon'", ImageView.class);
    target.flSearchPanel = Utils.findRequiredViewAsType(source, R.id.fl_search_panel, "field 'flSearchPanel'", FrameLayout.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", RelativeLayout.class);
    target.allLectureVp = Utils.findRequiredViewAsType(source, R.id.all_lecture_vp, "field 'allLectureVp'", ViewPager.class);
    target.allLoadingView = Utils.findRequiredViewAsType(source, R.id.all_loading_view, "field 'allLoadingView'", LoadingLayout.class);
    target.searchAreaView = Utils.findRequiredViewAsType(source, R.id.search_area_view, "field 'searchAreaView'", RoundFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLecturesListActivity target = this.target;
    // A second unbind throws because the first cleared target; target is cleared before the fields
    // so that this check works for any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.backBtn = null;
    target.searchTxt = null;
    target.reSearchHeader = null;
    target.toolbarTlTab = null;
    target.searchPanelIcon = null;
    target.flSearchPanel = null;
    target.flSearch = null;
    target.allLectureVp = null;
    target.allLoadingView = null;
    target.searchAreaView = null;
  }
}
