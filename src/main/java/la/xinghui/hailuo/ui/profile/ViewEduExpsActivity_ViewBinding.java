/*
 * Binds the education list screen's header, list and button fields by id, and clears them on
 * unbind.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class ViewEduExpsActivity_ViewBinding implements Unbinder {
  private ViewEduExpsActivity target;

  @UiThread
  public ViewEduExpsActivity_ViewBinding(ViewEduExpsActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewEduExpsActivity_ViewBinding(ViewEduExpsActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes ButterKnife throw and name the field.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.expListView = Utils.findRequiredViewAsType(source, R.id.exp_list_view, "field 'expListView'", ListView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'saveBtn'", Button.class);
  }

  /**
   * Works once; a second unbind throws because the target is cleared first.
   */
  @Override
  @CallSuper
  public void unbind() {
    ViewEduExpsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.expListView = null;
    target.saveBtn = null;
  }
}
