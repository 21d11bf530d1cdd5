/*
 * Connects CircleSearchActivity's nine view fields to views found by id under the decor view or a
 * given root. It also wires the cancel and clear-history views to the activity's cancel and
 * clearHistory methods through DebouncingOnClickListener. Those two clickable views are kept in
 * view2131296590 and view2131296709, so unbind can detach their listeners after nulling the
 * fields.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CircleSearchActivity_ViewBinding implements Unbinder {
  private CircleSearchActivity target;

  private View view2131296590;

  private View view2131296709;

  @UiThread
  public CircleSearchActivity_ViewBinding(CircleSearchActivity target) {
    // Uses the decor view as the root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleSearchActivity_ViewBinding(final CircleSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", EditText.class);
    // Looked up without a type first, because the same view serves both the field and the click
    // listener. castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'cancel'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    view2131296590 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not call cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    target.searchHistoryLabel = Utils.findRequiredViewAsType(source, R.id.search_history_label, "field 'searchHistoryLabel'", TextView.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'clearHistory'");
    target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", TextView.class);
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory(p0);
      }
    });
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.result_list_view, "field 'resultListView'", RecyclerView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.emptyResult = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResult'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSearchActivity target = this.target;
    // Once target is cleared, a second unbind throws IllegalStateException.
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

    // The listeners are removed so these views stop pointing at the activity through the anonymous
    // listeners once it is unbound.
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
  }
}
