/*
 * Connects LectureSearchActivity's twelve @BindView fields to their views and routes clicks on the
 * cancel button and on the clear-history text to cancel and clearHistory. The one-argument
 * constructor binds against the window's decor view, and the two-argument one does the lookups,
 * wrapping each click in a DebouncingOnClickListener. The two clickable views are kept in
 * view7f0900dd and view7f090142 so that unbind can detach their listeners after nulling the
 * fields.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureSearchActivity_ViewBinding implements Unbinder {
  private LectureSearchActivity target;

  /**
   * Holds the cancel button view so unbind can remove its click listener.
   */
  private View view7f0900dd;

  /**
   * Holds the clear-history view for the same reason.
   */
  private View view7f090142;

  @UiThread
  public LectureSearchActivity_ViewBinding(LectureSearchActivity target) {
    // Uses the activity's decor view as the root, so the lookups search the whole window content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectureSearchActivity_ViewBinding(final LectureSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", RoundEditTextView.class);
    // The cancel button is found as a plain View and cast to Button separately, because that same
    // view is also stored and given the click listener; the description names both the field and
    // the method for error messages.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'cancel'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    view7f0900dd = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick, which forwards
    // to target.cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    target.searchHistoryLabel = Utils.findRequiredViewAsType(source, R.id.search_history_label, "field 'searchHistoryLabel'", TextView.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'clearHistory'");
    target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", TextView.class);
    view7f090142 = view;
    // Same pattern for the clear-history text, forwarding the click to target.clearHistory.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearHistory(v);
      }
    });
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.result_list_view, "field 'resultListView'", RecyclerView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.emptyResult = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResult'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.llHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'llHotSearch'", LinearLayout.class);
    target.rvHotSearch = Utils.findRequiredViewAsType(source, R.id.rv_hot_search, "field 'rvHotSearch'", RecyclerView.class);
    target.searchScrollView = Utils.findRequiredViewAsType(source, R.id.search_scroll_view, "field 'searchScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureSearchActivity target = this.target;
    // A second unbind throws because target is already null, so the bindings are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTxt = null;
    target.cancelBtn = null;
    target.searchHistoryLabel = null;
    target.searchHistory = null;
    target.clearHistory = null;
    target.resultListView = null;
    target.llSearchHistory = null;
    target.emptyResult = null;
    target.ptrFrame = null;
    target.llHotSearch = null;
    target.rvHotSearch = null;
    target.searchScrollView = null;

    // The saved views stay reachable after the target's fields are nulled, so their listeners can
    // still be removed here.
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
  }
}
