/*
 * Binds the two views of an ImagePickPostAdapter.ChildViewHolder from its item view and clears
 * them again. The constructor fills the holder's image and delete-icon fields by resource id, and
 * unbind nulls them, so each binding can be unbound only once.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class ImagePickPostAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ImagePickPostAdapter.ChildViewHolder target;

  @UiThread
  public ImagePickPostAdapter$ChildViewHolder_ViewBinding(ImagePickPostAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", SimpleDraweeView.class);
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePickPostAdapter.ChildViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.cbCheck = null;
  }
}
