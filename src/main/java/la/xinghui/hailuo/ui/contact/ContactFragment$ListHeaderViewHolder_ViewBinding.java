/*
 * Connects the contact list header's views to the fields of a
 * ContactFragment.ListHeaderViewHolder, and later releases them. The constructor finds each
 * required view by id inside the source view and stores it in the matching holder field, so the
 * header layout must already be inflated when it runs. unbind nulls the same fields and the stored
 * target, and it can succeed only once per binding.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class ContactFragment$ListHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; a null value here marks the binding as already cleared.
   */
  private ContactFragment.ListHeaderViewHolder target;

  @UiThread
  public ContactFragment$ListHeaderViewHolder_ViewBinding(ContactFragment.ListHeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the given
    // class; the quoted field name is only used in that error message.
    target.myRecommendationLabel = Utils.findRequiredViewAsType(source, R.id.my_recommendation_label, "field 'myRecommendationLabel'", TextView.class);
    target.unreadRecommendFriendCount = Utils.findRequiredViewAsType(source, R.id.unread_recommend_friend_count, "field 'unreadRecommendFriendCount'", TextView.class);
    target.forwordAction = Utils.findRequiredViewAsType(source, R.id.forword_action, "field 'forwordAction'", TextView.class);
    target.reMyRecommendation = Utils.findRequiredViewAsType(source, R.id.re_my_recommendation, "field 'reMyRecommendation'", RelativeLayout.class);
    target.recommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'recommendRv'", RecyclerView.class);
    target.llMyRecommendation = Utils.findRequiredViewAsType(source, R.id.ll_my_recommendation, "field 'llMyRecommendation'", LinearLayout.class);
    target.newFriendIcon = Utils.findRequiredViewAsType(source, R.id.new_friend_icon, "field 'newFriendIcon'", ImageView.class);
    target.newFriendTitle = Utils.findRequiredViewAsType(source, R.id.new_friend_title, "field 'newFriendTitle'", TextView.class);
    target.newFriendUnreadNumber = Utils.findRequiredViewAsType(source, R.id.new_friend_unread_number, "field 'newFriendUnreadNumber'", TextView.class);
    target.newFriendDetail = Utils.findRequiredViewAsType(source, R.id.new_friend_detail, "field 'newFriendDetail'", TextView.class);
    target.layoutNew = Utils.findRequiredViewAsType(source, R.id.layout_new, "field 'layoutNew'", RelativeLayout.class);
    // The field name and the id differ here: searchFriendFl is bound to R.id.search_friend, so
    // renaming either side needs care.
    target.searchFriendFl = Utils.findRequiredViewAsType(source, R.id.search_friend, "field 'searchFriendFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment.ListHeaderViewHolder target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the check above catches any repeated call.
    this.target = null;

    // Nulling every field drops the holder's references to the header views, so they are not kept
    // alive after release.
    target.myRecommendationLabel = null;
    target.unreadRecommendFriendCount = null;
    target.forwordAction = null;
    target.reMyRecommendation = null;
    target.recommendRv = null;
    target.llMyRecommendation = null;
    target.newFriendIcon = null;
    target.newFriendTitle = null;
    target.newFriendUnreadNumber = null;
    target.newFriendDetail = null;
    target.layoutNew = null;
    target.searchFriendFl = null;
  }
}
