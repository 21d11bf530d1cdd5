/*
 * Fills and clears the five child-view fields of a ChildViewHolder from an item row.
 * ButterKnife.bind, called in the holder's constructor, reaches this binder through the holder's
 * class name. The constructor assigns each annotated field from the given row view, and unbind
 * nulls the same five fields.
 */
package la.xinghui.hailuo.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class CardDiffItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CardDiffItemAdapter.ChildViewHolder target;

  @UiThread
  public CardDiffItemAdapter$ChildViewHolder_ViewBinding(CardDiffItemAdapter.ChildViewHolder target,
                                                         View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has the wrong type, and the
    // message names the field.
    target.diffItemLabelTv = Utils.findRequiredViewAsType(source, R.id.diff_item_label_tv, "field 'diffItemLabelTv'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.oldValTv = Utils.findRequiredViewAsType(source, R.id.old_val_tv, "field 'oldValTv'", TextView.class);
    target.iconChangeIv = Utils.findRequiredViewAsType(source, R.id.icon_change_iv, "field 'iconChangeIv'", ImageView.class);
    target.newValTv = Utils.findRequiredViewAsType(source, R.id.new_val_tv, "field 'newValTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDiffItemAdapter.ChildViewHolder target = this.target;
    // Unbinding works only once: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diffItemLabelTv = null;
    target.lineView = null;
    target.oldValTv = null;
    target.iconChangeIv = null;
    target.newValTv = null;
  }
}
