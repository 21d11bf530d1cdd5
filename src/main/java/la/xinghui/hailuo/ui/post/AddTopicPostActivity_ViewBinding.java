/*
 * Connects AddTopicPostActivity's annotated fields to its views: the one-argument constructor
 * searches from the window's decor view, and the two-argument one finds each required view by id,
 * checks its type and stores it on the activity. unbind nulls every field again so the activity no
 * longer holds those views, and a second unbind throws because the target is already cleared.
 */
package la.xinghui.hailuo.ui.post;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiLayout;
import com.avoscloud.leanchatlib.view.KeyBoardLockLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.mention.AtEditText;

public class AddTopicPostActivity_ViewBinding implements Unbinder {
  private AddTopicPostActivity target;

  @UiThread
  public AddTopicPostActivity_ViewBinding(AddTopicPostActivity target) {
    // Uses the whole window's decor view as the search root, so the content view must be set
    // before this runs, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTopicPostActivity_ViewBinding(AddTopicPostActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type; the
    // quoted field text names the field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", AtEditText.class);
    target.linkTv = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'linkTv'", TextView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
    target.reLinkArea = Utils.findRequiredViewAsType(source, R.id.re_link_area, "field 'reLinkArea'", RoundRelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remail_count_tv, "field 'remailCountTv'", TextView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'chooseImage'", ImageView.class);
    target.addLinkView = Utils.findRequiredViewAsType(source, R.id.add_link_view, "field 'addLinkView'", ImageView.class);
    // bottomBar is kept as a plain View, so only its presence is checked, not its type.
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cbIsAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_isAnonymous, "field 'cbIsAnonymous'", CheckBox.class);
    target.addEmojiView = Utils.findRequiredViewAsType(source, R.id.add_emoji_view, "field 'addEmojiView'", ImageView.class);
    target.emojiView = Utils.findRequiredViewAsType(source, R.id.emojiView, "field 'emojiView'", EmojiLayout.class);
    target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", KeyBoardLockLayout.class);
    target.aitBtn = Utils.findRequiredViewAsType(source, R.id.ait_btn, "field 'aitBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTopicPostActivity target = this.target;
    // Clearing target first makes the bindings one-shot: any later unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulled fields match the set assigned in the constructor; a new bound field on the
    // activity needs a line in both places.
    target.headerLayout = null;
    target.editContent = null;
    target.linkTv = null;
    target.closeIcon = null;
    target.reLinkArea = null;
    target.llContent = null;
    target.scrollView = null;
    target.remailCountTv = null;
    target.chooseImage = null;
    target.addLinkView = null;
    target.bottomBar = null;
    target.recyclerView = null;
    target.cbIsAnonymous = null;
    target.addEmojiView = null;
    target.emojiView = null;
    target.keyboardLayout = null;
    target.aitBtn = null;
  }
}
