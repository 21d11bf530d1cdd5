/*
 * Looks up the four views of a CreateLecturesListActivity by resource id and stores them in its
 * fields, then clears them on unbind. The activity reference is kept in target between the two
 * calls. unbind nulls each field and target, so any later unbind throws.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CreateLecturesListActivity_ViewBinding implements Unbinder {
  private CreateLecturesListActivity target;

  @UiThread
  public CreateLecturesListActivity_ViewBinding(CreateLecturesListActivity target) {
    // The decor view is used as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateLecturesListActivity_ViewBinding(CreateLecturesListActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws at once, with the quoted field name in the
    // message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateLecturesListActivity target = this.target;
    // Nulling target here turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
