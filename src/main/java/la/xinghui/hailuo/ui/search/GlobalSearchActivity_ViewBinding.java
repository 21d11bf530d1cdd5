/*
 * Connects GlobalSearchActivity's fields to the views of its layout and wires the search button
 * and clear-history label to the activity's search and clearHistory methods. The constructor looks
 * up each view by id under a source view, assigns it to the matching activity field and attaches
 * debounced click listeners. unbind later nulls every one of those fields and detaches both
 * listeners. The binding keeps the target and the two clickable views as its own state, so unbind
 * must run at most once, after the constructor.
 */
package la.xinghui.hailuo.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;

public class GlobalSearchActivity_ViewBinding implements Unbinder {
  private GlobalSearchActivity target;

  /**
   * Held apart from target.searchBtn so unbind can still detach its listener after the activity
   * field has been nulled.
   */
  private View searchBtnView;

  private View clearHistoryView;

  @UiThread
  public GlobalSearchActivity_ViewBinding(GlobalSearchActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must be somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GlobalSearchActivity_ViewBinding(final GlobalSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, so a layout
    // missing any of these views fails here rather than later.
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'search'");
    target.searchBtn = view;
    searchBtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // does not run search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search(v);
      }
    });
    target.searchHistoryLabel = Utils.findRequiredViewAsType(source, R.id.search_history_label, "field 'searchHistoryLabel'", TextView.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'clearHistory'");
    // The view is fetched untyped first because it is both the TextView field and the click
    // target; castView then checks its type.
    target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", TextView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearHistory(v);
      }
    });
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.llHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'llHotSearch'", LinearLayout.class);
    target.searchScrollView = Utils.findRequiredViewAsType(source, R.id.search_scroll_view, "field 'searchScrollView'", NestedScrollView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
    target.resultTablout = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'resultTablout'", SlidingTabLayout.class);
    target.resultViewPager = Utils.findRequiredViewAsType(source, R.id.result_view_pager, "field 'resultViewPager'", ViewPager.class);
    target.reSearchContent = Utils.findRequiredViewAsType(source, R.id.re_search_content, "field 'reSearchContent'", RelativeLayout.class);
    target.frSearch = Utils.findRequiredView(source, R.id.fr_search, "field 'frSearch'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSearchActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings must be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTxt = null;
    target.searchBtn = null;
    target.searchHistoryLabel = null;
    target.searchHistory = null;
    target.clearHistory = null;
    target.llSearchHistory = null;
    target.llHotSearch = null;
    target.searchScrollView = null;
    target.flowLayout = null;
    target.resultTablout = null;
    target.resultViewPager = null;
    target.reSearchContent = null;
    target.frSearch = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
