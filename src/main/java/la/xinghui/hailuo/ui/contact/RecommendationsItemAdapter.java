/*
 * Shows Recommendation entries in rows of the shared item layout: avatar, nickname, organization,
 * an optional tip line and an add-friend button. onCreateViewHolder inflates a row into
 * ChildViewHolder, and onBindViewHolder fills it on each bind. The button is delegated to
 * HailuoUtils.bindFriendButton, together with the CompositeDisposable the caller passed in, so the
 * helper works with the caller's disposable set instead of one of its own. Tapping a row opens the
 * contact detail screen for any recommendation, with no check on its status.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.HailuoUtils;

public class RecommendationsItemAdapter extends BaseRecycerViewAdapter<Recommendation> {
	/**
	 * Supplied by the caller; it is neither created nor cleared here, only forwarded on each bind.
	 */
	private io.reactivex.disposables.CompositeDisposable disposables;

	public RecommendationsItemAdapter(Context context, List<Recommendation> items, io.reactivex.disposables.CompositeDisposable disposables) {
		super(context, items);
		this.disposables = disposables;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated with a null parent, so its root layout_ attributes are not applied
		// against the RecyclerView.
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

		public ChildViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		final Recommendation recommendation = items.get(position);
		ChildViewHolder viewHolder = (ChildViewHolder) holder;
		// A missing avatar sets a null URI, which clears any image left in a recycled row.
		if (recommendation.avatar != null) {
			QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, viewHolder.imgUserAvatar)
					.addUserAvatarUrl(recommendation.avatar.fileUrl).display();
		} else {
			viewHolder.imgUserAvatar.setImageURI((String) null);
		}
		viewHolder.tvUserName.setText(recommendation.getNickName());

		viewHolder.userOrg.setText(recommendation.getDisplayOrg());
		viewHolder.imgVip.setVisibility(View.GONE);
		// Both branches set the visibility because rows are recycled: a row that showed a tip must
		// hide it again for an item whose tip is null or empty.
		if (TextUtils.isEmpty(recommendation.tip))
			viewHolder.contactFrom.setVisibility(View.GONE);
		else {
			viewHolder.contactFrom.setVisibility(View.VISIBLE);
			viewHolder.contactFrom.setText(recommendation.tip);
		}

		bindAddFriendButton(viewHolder, recommendation);
		holder.itemView.setOnClickListener((view) -> handleItemClick(recommendation, view));
	}

	private void bindAddFriendButton(ChildViewHolder viewHolder, Recommendation recommendation) {
		// Runs on every bind, so the button always reflects the recommendation at this position.
		HailuoUtils.bindFriendButton(disposables, context, recommendation, viewHolder.addFriendBtn, recommendation.userId);
	}

	private void handleItemClick(final Recommendation user, View view) {
		// Opens the detail screen for the tapped user's id, whatever that user's status.
		ContactDetailActivity.start(context, user.userId);
	}

}
