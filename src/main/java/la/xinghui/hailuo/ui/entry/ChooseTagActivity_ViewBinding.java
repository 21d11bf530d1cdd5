/*
 * Binds headerLayout, tagGridview and okBtn from ChooseTagActivity's layout, and routes okBtn taps
 * through a debouncing listener to confirm. Each lookup is required, so a missing id throws with
 * the field's description. unbind nulls the three fields, detaches the listener, and throws if
 * called a second time.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class ChooseTagActivity_ViewBinding implements Unbinder {
  private ChooseTagActivity target;

  private View okBtnClickView;

  @UiThread
  public ChooseTagActivity_ViewBinding(ChooseTagActivity target) {
    // Uses the decor view as the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTagActivity_ViewBinding(final ChooseTagActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.tagGridview = Utils.findRequiredViewAsType(source, R.id.tag_gridview, "field 'tagGridview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'confirm'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", TextView.class);
    okBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.tagGridview = null;
    target.okBtn = null;

    okBtnClickView.setOnClickListener(null);
    okBtnClickView = null;
  }
}
