/*
 * Attaches a conversation row's view holder to its child views. The constructor looks up six views
 * in the row's root by resource id, checks each one's class and stores it in the holder's fields.
 * unbind clears those same fields and the stored holder reference, and it may run only once per
 * binding object.
 */
package la.xinghui.hailuo.ui.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class ConversationFragmentItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind runs and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private ConversationFragmentItemAdapter.ChildViewHolder target;

  @UiThread
  public ConversationFragmentItemAdapter$ChildViewHolder_ViewBinding(
      ConversationFragmentItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class; the quoted field name is what the error message reports.
    target.ivRecentAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'ivRecentAvatar'", SimpleDraweeView.class);
    target.recentUnread = Utils.findRequiredViewAsType(source, R.id.recent_unread, "field 'recentUnread'", TextView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'userNameText'", TextView.class);
    target.recentMsgText = Utils.findRequiredViewAsType(source, R.id.recent_msg_text, "field 'recentMsgText'", EmojiconTextView.class);
    target.recentTimeText = Utils.findRequiredViewAsType(source, R.id.recent_time_text, "field 'recentTimeText'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragmentItemAdapter.ChildViewHolder target = this.target;
    // A second unbind fails fast instead of quietly nulling fields that may belong to a rebound
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so none of the row's views is reachable
    // through the holder after unbinding.
    target.ivRecentAvatar = null;
    target.recentUnread = null;
    target.userNameText = null;
    target.recentMsgText = null;
    target.recentTimeText = null;
    target.imgVip = null;
  }
}
