/*
 * Looks up the three TextViews of a lecture search result row in a given view and stores them on
 * the holder, then clears them on unbind. Each lookup throws if its id is absent or the view has
 * another type; unbind works once per binding, since it drops its target reference first.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class LectureSearchItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LectureSearchItemAdapter.ChildViewHolder target;

  @UiThread
  public LectureSearchItemAdapter$ChildViewHolder_ViewBinding(
      LectureSearchItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.lectureTitleTv = Utils.findRequiredViewAsType(source, R.id.lecture_title_tv, "field 'lectureTitleTv'", TextView.class);
    target.userInfoTv = Utils.findRequiredViewAsType(source, R.id.user_info_tv, "field 'userInfoTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureSearchItemAdapter.ChildViewHolder target = this.target;
    // A second unbind call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lectureTitleTv = null;
    target.userInfoTv = null;
    target.dateTv = null;
  }
}
