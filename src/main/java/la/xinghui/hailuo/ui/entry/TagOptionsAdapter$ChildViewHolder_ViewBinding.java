/*
 * Finds the category title TextView and the nested RecyclerView inside a category row and stores
 * them in TagOptionsAdapter's ChildViewHolder. It throws if either id is missing or of the wrong
 * type. unbind clears the target reference first, so a second call throws, and then nulls both
 * fields.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class TagOptionsAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private TagOptionsAdapter.ChildViewHolder target;

  @UiThread
  public TagOptionsAdapter$ChildViewHolder_ViewBinding(TagOptionsAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.tvTagCategory = Utils.findRequiredViewAsType(source, R.id.tv_tag_category, "field 'tvTagCategory'", TextView.class);
    // Must be a RecyclerView because the outer adapter gives it a layout manager, a divider and a
    // child adapter.
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rv_categories, "field 'rvCategories'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagOptionsAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTagCategory = null;
    target.rvCategories = null;
  }
}
