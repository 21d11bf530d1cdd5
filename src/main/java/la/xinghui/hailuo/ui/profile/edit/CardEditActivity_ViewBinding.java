/*
 * Binds the activity's single header view from a root view and clears it on unbind. The
 * one-argument constructor searches the window's decor view.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CardEditActivity_ViewBinding implements Unbinder {
  private CardEditActivity target;

  @UiThread
  public CardEditActivity_ViewBinding(CardEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardEditActivity_ViewBinding(CardEditActivity target, View source) {
    this.target = target;

    // Throws if the layout has no headerLayout id, or if the view with that id is not a
    // HeaderLayout.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardEditActivity target = this.target;
    // A repeated unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
  }
}
