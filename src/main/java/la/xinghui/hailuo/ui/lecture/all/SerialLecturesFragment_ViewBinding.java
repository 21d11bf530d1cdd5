/*
 * Finds the fragment's RecyclerView, pull-to-refresh frame and loading layout in its view and
 * assigns them to its fields; unbind sets them back to null. Each lookup throws if the id is
 * absent or the view has another type, so the layout must contain all three.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class SerialLecturesFragment_ViewBinding implements Unbinder {
  private SerialLecturesFragment target;

  @UiThread
  public SerialLecturesFragment_ViewBinding(SerialLecturesFragment target, View source) {
    this.target = target;

    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SerialLecturesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail the check above instead of
    // silently nulling again.
    this.target = null;

    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
