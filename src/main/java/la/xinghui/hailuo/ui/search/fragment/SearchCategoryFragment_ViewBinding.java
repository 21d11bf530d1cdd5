/*
 * Connects SearchCategoryFragment's loading overlay, recycler list and pull-to-refresh frame to
 * views found by id under the source view, and unbind nulls the same three fields. A missing or
 * mistyped view makes the constructor throw, and so does calling unbind twice.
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

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class SearchCategoryFragment_ViewBinding implements Unbinder {
  private SearchCategoryFragment target;

  @UiThread
  public SearchCategoryFragment_ViewBinding(SearchCategoryFragment target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.cReclyerView = Utils.findRequiredViewAsType(source, R.id.c_reclyer_view, "field 'cReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCategoryFragment target = this.target;
    // Clearing target first makes any later unbind fail instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.cReclyerView = null;
    target.ptrFrame = null;
  }
}
