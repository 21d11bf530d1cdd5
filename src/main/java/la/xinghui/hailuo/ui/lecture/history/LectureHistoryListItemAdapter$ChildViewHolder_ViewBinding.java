/*
 * Fills a ChildViewHolder's thumbnail, title, organisation and speaker-name views from its item
 * view by id. Each lookup fails when the view is missing or has the wrong type, and unbind clears
 * all four fields.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class LectureHistoryListItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LectureHistoryListItemAdapter.ChildViewHolder target;

  @UiThread
  public LectureHistoryListItemAdapter$ChildViewHolder_ViewBinding(LectureHistoryListItemAdapter.ChildViewHolder target,
      View source) {
    // Keeping the holder lets unbind clear the same fields later.
    this.target = target;

    target.lectureThumbnail = Utils.findRequiredViewAsType(source, R.id.lecture_thumbnail, "field 'lectureThumbnail'", SimpleDraweeView.class);
    target.lectureTitle = Utils.findRequiredViewAsType(source, R.id.lecture_title, "field 'lectureTitle'", TextView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureHistoryListItemAdapter.ChildViewHolder target = this.target;
    // Only the first unbind succeeds; after target is cleared, any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lectureThumbnail = null;
    target.lectureTitle = null;
    target.userInfo = null;
    target.userNameTv = null;
  }
}
