/*
 * Finds the four child views of a tag cell inside the given row view and stores them in
 * TagChildOptionsAdapter's ChildViewHolder. It throws if any id is absent or has the wrong type.
 * unbind clears the target reference first, so a second call throws, and then nulls all four
 * fields.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class TagChildOptionsAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private TagChildOptionsAdapter.ChildViewHolder target;

  @UiThread
  public TagChildOptionsAdapter$ChildViewHolder_ViewBinding(TagChildOptionsAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Must be a SimpleDraweeView because the adapter loads the icon into it and sets overlays
    // through its drawee hierarchy.
    target.tagImgView = Utils.findRequiredViewAsType(source, R.id.tag_img_view, "field 'tagImgView'", SimpleDraweeView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
    target.itemTxt = Utils.findRequiredViewAsType(source, R.id.item_txt, "field 'itemTxt'", TextView.class);
    target.reTagView = Utils.findRequiredViewAsType(source, R.id.re_tag_view, "field 'reTagView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagChildOptionsAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagImgView = null;
    target.select = null;
    target.itemTxt = null;
    target.reTagView = null;
  }
}
