/*
 * ButterKnife binder that copies views from the layout into the activity's annotated fields and
 * clears them again. The one-argument constructor searches the window's decor view; each lookup is
 * required, so a layout without one of these ids makes binding fail with an exception naming the
 * field. unbind may succeed only once per binder.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureMembersSearchActivity_ViewBinding implements Unbinder {
  private LectureMembersSearchActivity target;

  @UiThread
  public LectureMembersSearchActivity_ViewBinding(LectureMembersSearchActivity target) {
    // Searches the whole window, so setContentView must have run before binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectureMembersSearchActivity_ViewBinding(LectureMembersSearchActivity target,
      View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", TextView.class);
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'searchTxt'", RoundEditTextView.class);
    target.friendsRv = Utils.findRequiredViewAsType(source, R.id.friends_rv, "field 'friendsRv'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.llAreaFilter = Utils.findRequiredViewAsType(source, R.id.ll_area_filter, "field 'llAreaFilter'", LinearLayout.class);
    // headerDivider is looked up without a cast because its field is a plain View.
    target.headerDivider = Utils.findRequiredView(source, R.id.header_divider, "field 'headerDivider'");
    target.selectedCityTv = Utils.findRequiredViewAsType(source, R.id.selected_city_tv, "field 'selectedCityTv'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureMembersSearchActivity target = this.target;
    // A second unbind throws, because target is cleared just below on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once unbinding is done.
    target.backBtn = null;
    target.searchTxt = null;
    target.friendsRv = null;
    target.loadingLayout = null;
    target.llAreaFilter = null;
    target.headerDivider = null;
    target.selectedCityTv = null;
    target.ptrFrame = null;
  }
}
