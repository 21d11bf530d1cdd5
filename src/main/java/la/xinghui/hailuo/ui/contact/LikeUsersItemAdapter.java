/*
 * Turns a list of UserList entries into rows of the shared common_recyclerview_item_layout,
 * showing avatar, nickname and organization. onCreateViewHolder inflates a row and wraps it in
 * ChildViewHolder, whose constructor fills its view fields through ButterKnife. onBindViewHolder
 * then fills those fields and hides the VIP icon, the contact-from text and the add-friend button.
 * Tapping a row opens the contact detail screen only for verified users; every other user gets a
 * toast instead.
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
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class LikeUsersItemAdapter extends BaseRecycerViewAdapter<UserList> {
	public LikeUsersItemAdapter(Context context, List<UserList> items) {
		super(context, items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated with a null parent, so the root's layout_ attributes in the XML are
		// not resolved against the RecyclerView.
		View view = inflater.inflate(R.layout.common_recyclerview_item_layout, null);
		ChildViewHolder viewHolder = new ChildViewHolder(view);
		return viewHolder;
	}

	class ChildViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.img_user_avatar)
		SimpleDraweeView imgUserAvatar;
		@BindView(R.id.tv_user_name)
		TextView tvUserName;
		@BindView(R.id.user_org)
		TextView userOrg;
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

		public ChildViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Runs on every bind, so these two views stay hidden in this list whatever the layout declares
	 * for them.
	 */
	private void hideOptionalViews(ChildViewHolder viewHolder) {
		viewHolder.contactFrom.setVisibility(View.GONE);
		viewHolder.addFriendBtn.setVisibility(View.GONE);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		final UserList user = items.get(position);
		ChildViewHolder viewHolder = (ChildViewHolder) holder;

		// With no avatar the image URI is set to null, which clears any picture a recycled row
		// still shows from its earlier item.
		if (user.avatar != null) {
			QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, viewHolder.imgUserAvatar)
					.addUserAvatarUrl(user.avatar.fileUrl).display();
		} else {
			viewHolder.imgUserAvatar.setImageURI((String) null);
		}
		viewHolder.tvUserName.setText(user.getNickName());
		viewHolder.userOrg.setText(user.getDisplayOrg());
		viewHolder.imgVip.setVisibility(View.GONE);

		hideOptionalViews(viewHolder);
		// The listener is replaced on each bind and captures this position's user, so a recycled
		// row never opens the item it showed before.
		holder.itemView.setOnClickListener((view) -> handleItemClick(user, view));
	}

	/**
	 * Only the Verified status opens the detail screen; any other status shows the unverified-user
	 * tip.
	 */
	private void handleItemClick(final UserList user, View view) {
		if (user.userStatus == UserAccount.UserStatus.Verified)
			ContactDetailActivity.start(context, user.userId);
		else
			ToastUtils.showToast(context, context.getString(R.string.clicked_unverified_user_tips));
	}

}
