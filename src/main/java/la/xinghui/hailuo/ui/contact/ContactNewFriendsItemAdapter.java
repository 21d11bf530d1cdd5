/*
 * A RecyclerView adapter that lists Recommendation entries on the new-friends screen, one inflated
 * row per item. onBindViewHolder fills the avatar, name and organization with department, then
 * hands the add-friend button to HailuoUtils.bindFriendButton. That call receives the
 * CompositeDisposable supplied by the caller. A common-friends row appears only for pending
 * recommendations that have at least one common friend, and tapping it opens
 * ListCommonFriendsListActivity. Tapping anywhere else on the row opens ContactDetailActivity.
 * Both screens receive the recommendation's userId.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.HailuoUtils;

public class ContactNewFriendsItemAdapter extends BaseRecycerViewAdapter<Recommendation> {
    /**
     * Supplied by the caller and passed on to HailuoUtils.bindFriendButton on every bind. The
     * adapter never disposes of it itself.
     */
    private CompositeDisposable disposables;

    public ContactNewFriendsItemAdapter(Context context, List<Recommendation> items,CompositeDisposable disposables) {
        super(context, items);
        this.disposables = disposables;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Recommendation recommendation = items.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        if (recommendation.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, childViewHolder.imgUserAvatar)
                    .addUserAvatarUrl(recommendation.avatar.fileUrl).display();
        } else {
            // The cast to String picks the String overload of setImageURI. Clearing the image
            // keeps a recycled holder from showing the previous person's avatar.
            childViewHolder.imgUserAvatar.setImageURI((String) null);
        }
        childViewHolder.tvUserName.setText(recommendation.getNickName());

        // The organization line is set when org is non-null and cleared otherwise. The department is joined after
        // the display org with a space.
        if (recommendation.org != null) {
            childViewHolder.userOrg.setText(HailuoUtils.joinWithSpace(recommendation.getDisplayOrg(), recommendation.department));
        } else {
            childViewHolder.userOrg.setText("");
        }

        // 添加好友按钮
        bindAddFriendButton(childViewHolder, recommendation);

        // The tip is shown only when it is non-null and non-empty. When the tip is hidden its old
        // text is left in place, but it is not displayed.
        if (recommendation.tip != null && !recommendation.tip.isEmpty()) {
            childViewHolder.tips.setVisibility(View.VISIBLE);
            childViewHolder.tips.setText(recommendation.tip);
        } else {
            childViewHolder.tips.setVisibility(View.GONE);
        }
        // The VIP badge is hidden on every bind, whatever the recommendation contains.
        childViewHolder.imgVip.setVisibility(View.GONE);

        // Both conditions must hold. A Pending recommendation with commonFriendNum 3 shows the
        // row, and common_friend_tmp is formatted with "3". A Pending one with 0, or any other
        // status, hides the row.
        if (recommendation.status == Recommendation.Status.Pending && recommendation.commonFriendNum > 0) {
            childViewHolder.llCommonFriend.setVisibility(View.VISIBLE);
            childViewHolder.commonFriendTxt.setText(context.getString(R.string.common_friend_tmp,String.valueOf(recommendation.commonFriendNum)));
            childViewHolder.llCommonFriend.setOnClickListener(view -> openCommonFriends(recommendation, view));
        } else {
            childViewHolder.llCommonFriend.setVisibility(View.GONE);
        }
        // The listener is set again on each bind so that a tap always refers to the recommendation
        // now at this position.
        holder.itemView.setOnClickListener(view -> openDetail(recommendation, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed without attaching, so the item root's XML layout params are applied
        // when the view is inflated.
        View view = inflater.inflate(R.layout.contact_new_friend_activity_item, parent, false);
        return new ChildViewHolder(view);
    }

    /**
     * The userId is passed alongside the whole recommendation. The button's state and click
     * handling are set up entirely inside HailuoUtils.bindFriendButton.
     */
    private void bindAddFriendButton(ChildViewHolder childViewHolder, Recommendation recommendation) {
        HailuoUtils.bindFriendButton(disposables, context, recommendation, childViewHolder.addFriendBtn, recommendation.userId);
    }

    /**
     * ButterKnife.bind fills these fields by id. userTitle, llTxtDetails, rlUserDetail and
     * forwardAction are bound but are not set in onBindViewHolder.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.user_title)
        TextView userTitle;
        @BindView(R.id.addFriendBtn)
        Button addFriendBtn;
        @BindView(R.id.tips)
        TextView tips;
        @BindView(R.id.ll_txt_details)
        RelativeLayout llTxtDetails;
        @BindView(R.id.rl_user_detail)
        RelativeLayout rlUserDetail;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.common_friend_txt)
        TextView commonFriendTxt;
        @BindView(R.id.forward_action)
        TextView forwardAction;
        @BindView(R.id.ll_common_friend)
        RelativeLayout llCommonFriend;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void openDetail(Recommendation recommendation, View view) {
        ContactDetailActivity.start(context, recommendation.userId);
    }

    /**
     * Reached only from the common-friends row, which has a listener only when that row is shown.
     * It opens the list with the recommendation's userId.
     */
    private void openCommonFriends(Recommendation recommendation, View view) {
        ListCommonFriendsListActivity.start(context, recommendation.userId);
    }
}
