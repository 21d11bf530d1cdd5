/*
 * Connects a ChildViewHolder's three view fields to views found by id in the row layout, and sets
 * them back to null on unbind. The constructor throws if an id is missing or a view has another
 * type. unbind can run only once, because a second call finds the target already null and throws.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class NineGridItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private NineGridItemAdapter.ChildViewHolder target;

  @UiThread
  public NineGridItemAdapter$ChildViewHolder_ViewBinding(NineGridItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'itemImageView'", SimpleDraweeView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'totalTv'", TextView.class);
    target.llTotalContainer = Utils.findRequiredViewAsType(source, R.id.ll_total_container, "field 'llTotalContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NineGridItemAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageView = null;
    target.totalTv = null;
    target.llTotalContainer = null;
  }
}
