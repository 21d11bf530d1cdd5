/*
 * Looks up the dialog's four views by id under a root view and assigns them to the dialog's
 * fields. ButterKnife's findRequiredViewAsType requires each view to be present and of the
 * declared class. unbind clears every field.
 */
package la.xinghui.hailuo.ui.college.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

public class AddLinkDialog_ViewBinding implements Unbinder {
  private AddLinkDialog target;

  /**
   * Uses the dialog window's decor view as the root, so the dialog's content has to be in place
   * before this constructor runs.
   */
  @UiThread
  public AddLinkDialog_ViewBinding(AddLinkDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLinkDialog_ViewBinding(AddLinkDialog target, View source) {
    this.target = target;

    target.addLinkTitle = Utils.findRequiredViewAsType(source, R.id.add_link_title, "field 'addLinkTitle'", EditText.class);
    target.addLinkUrl = Utils.findRequiredViewAsType(source, R.id.add_link_url, "field 'addLinkUrl'", EditText.class);
    target.addLinkBtn = Utils.findRequiredViewAsType(source, R.id.add_link_btn, "field 'addLinkBtn'", RoundTextView.class);
    target.closeAddLinkIcon = Utils.findRequiredViewAsType(source, R.id.close_add_link_icon, "field 'closeAddLinkIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLinkDialog target = this.target;
    // Clearing target first means a repeated unbind fails here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addLinkTitle = null;
    target.addLinkUrl = null;
    target.addLinkBtn = null;
    target.closeAddLinkIcon = null;
  }
}
