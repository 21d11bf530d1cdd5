/*
 * ButterKnife view binding for CircleAddNewPostActivity. The constructor finds each required view
 * by id under a source view, which is the activity's decor view by default, and assigns it to the
 * activity's package-visible field. unbind clears those fields once; a second call throws.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CircleAddNewPostActivity_ViewBinding implements Unbinder {
  private CircleAddNewPostActivity target;

  @UiThread
  public CircleAddNewPostActivity_ViewBinding(CircleAddNewPostActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleAddNewPostActivity_ViewBinding(CircleAddNewPostActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // a different type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'chooseImage'", ImageView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remail_count_tv, "field 'remailCountTv'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAddNewPostActivity target = this.target;
    // The target is nulled on the first call, so any later unbind call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.recyclerView = null;
    target.chooseImage = null;
    target.remailCountTv = null;
    target.llContent = null;
  }
}
