/*
 * Connects SearchSummaryFragment's outer recycler list and loading overlay to views found by id
 * under the source view; unbind nulls both and refuses a second call.
 */
package la.xinghui.hailuo.ui.search.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

public class SearchSummaryFragment_ViewBinding implements Unbinder {
  private SearchSummaryFragment target;

  @UiThread
  public SearchSummaryFragment_ViewBinding(SearchSummaryFragment target, View source) {
    this.target = target;

    // Both views are required: a layout without either id, or with a different view type, throws
    // here.
    target.summaryRv = Utils.findRequiredViewAsType(source, R.id.summary_rv, "field 'summaryRv'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSummaryFragment target = this.target;
    // Throws on a repeated unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.summaryRv = null;
    target.loadingLayout = null;
  }
}
