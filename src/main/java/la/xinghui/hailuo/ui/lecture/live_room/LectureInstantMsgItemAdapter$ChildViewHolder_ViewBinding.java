/*
 * Assigns the three views of an instant-message row to a ChildViewHolder and clears them again.
 * The constructor looks up each view by id in the row view and fails if a view is missing or has
 * the wrong type.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class LectureInstantMsgItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards means the binding has been cleared.
   */
  private LectureInstantMsgItemAdapter.ChildViewHolder target;

  @UiThread
  public LectureInstantMsgItemAdapter$ChildViewHolder_ViewBinding(
      LectureInstantMsgItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.instUserAvatar = Utils.findRequiredViewAsType(source, R.id.inst_user_avatar, "field 'instUserAvatar'", SimpleDraweeView.class);
    target.instUserNameTv = Utils.findRequiredViewAsType(source, R.id.inst_user_name_tv, "field 'instUserNameTv'", TextView.class);
    target.instMsgContent = Utils.findRequiredViewAsType(source, R.id.inst_msg_content, "field 'instMsgContent'", EmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureInstantMsgItemAdapter.ChildViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instUserAvatar = null;
    target.instUserNameTv = null;
    target.instMsgContent = null;
  }
}
