/*
 * Shows a list of UserFriend entries as rows with an avatar, name, organization, department and
 * badges. onCreateViewHolder inflates one row layout and wraps it in ChildViewHolder, whose fields
 * ButterKnife fills. onBindViewHolder then copies the friend at each position into those views and
 * attaches click handlers. Tapping a row opens the contact detail screen for that user, and
 * tapping the VIP badge opens a web page built from the user ID. The context, dataList and
 * layoutInflater it uses are inherited from the base adapter.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.net.Uri;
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
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class CommonFriendsListItemAdapter extends BaseRecycerViewAdapter<UserFriend> {

    public CommonFriendsListItemAdapter(Context context, List<UserFriend> dataList) {
        super(context, dataList);
    }

    /**
     * This runs on every bind, so the add-friend button is gone after each bind. It has to be
     * repeated because a recycled row keeps whatever visibility it had before.
     */
    private void hideAddFriendButton(ChildViewHolder holder) {
        holder.addFriendBtn.setVisibility(View.GONE);
    }

    /**
     * Puts the user ID into the lecturer URL format string and passes the result to
     * SysUtils.sendUrlIntent. The view argument is not read.
     */
    private void openUserUrl(UserFriend friend, View view) {
        SysUtils.sendUrlIntent(context,
                String.format(AppConstants.WebUrls.lecturerUrl, friend.userId));
    }

    private void openContactDetail(UserFriend friend, View view) {
        ContactDetailActivity.start(context, friend.userId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        UserFriend friend = dataList.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        // With no avatar the image URI is cleared, so a recycled row does not keep the previous
        // friend's picture.
        if (null != friend.avatar) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.imgUserAvatar)
                    .addUserAvatarUrl(friend.avatar.fileUrl).display();
        } else {
            childViewHolder.imgUserAvatar.setImageURI((Uri) null);
        }

        childViewHolder.tvUserName.setText(friend.getNickName());

        childViewHolder.userOrg.setText(friend.getDisplayOrg());
        childViewHolder.userTitle.setText(friend.department);
        // The small VIP image is hidden on every row, and VIP status is shown only through llVip
        // below.
        childViewHolder.imgVip.setVisibility(View.GONE);

        // Both branches set visibility because holders are reused. A non-VIP row may keep an
        // earlier click listener on llVip, but that view is gone.
        if (friend.vip) {
            childViewHolder.llVip.setVisibility(View.VISIBLE);
            childViewHolder.llVip.setOnClickListener(view -> openUserUrl(friend, view));
        } else {
            childViewHolder.llVip.setVisibility(View.GONE);
        }

        // Each branch sets the visibility for the same reuse reason. The label text comes from a
        // string resource and is shown only when isCommon is true.
        if (friend.isCommon) {
            childViewHolder.contactFrom.setVisibility(View.VISIBLE);
            childViewHolder.contactFrom.setText(context.getResources().getString(R.string.common_friend_txt));
        } else {
            childViewHolder.contactFrom.setVisibility(View.GONE);
        }

        hideAddFriendButton(childViewHolder);

        // The lambda captures this position's friend, and the listener is replaced on each bind,
        // so a reused row always opens its current user.
        holder.itemView.setOnClickListener(view -> openContactDetail(friend, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // resolved against the RecyclerView.
        View permissionRecyclerviewItemLayout = layoutInflater.inflate(R.layout.common_recyclerview_item_layout, null);
        return new ChildViewHolder(permissionRecyclerviewItemLayout);
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.user_title)
        TextView userTitle;
        @BindView(R.id.contact_from)
        TextView contactFrom;
        @BindView(R.id.ll_txt_details)
        RelativeLayout llTxtDetails;
        @BindView(R.id.addFriendBtn)
        Button addFriendBtn;
        @BindView(R.id.rl_user_detail)
        RelativeLayout rlUserDetail;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.ll_vip)
        RoundLinearLayout llVip;


        public ChildViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the matching ViewBinding class; this must happen
            // before onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }
    }
}
