/*
 * Lists users from a UserList data list in a RecyclerView, with one discover_fragment_list_item
 * row per user. onCreateViewHolder inflates the row, and ButterKnife fills the holder's view
 * fields. onBindViewHolder fills the avatar, name, organisation, summary and impact for the user
 * at that position. It also wires two taps: the whole row opens the contact detail screen for the
 * user's id, and the impact area opens the influence screen.
 */
package la.xinghui.hailuo.ui.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.contact.InfluenceDisplayActivity;
import la.xinghui.hailuo.util.HailuoUtils;

public class DiscoveryItemAdapter extends BaseRecycerViewAdapter<UserList> {

    public DiscoveryItemAdapter(Context context, List<UserList> dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final UserList user = dataList.get(position);
        final ChildViewHolder childHolder = (ChildViewHolder) holder;
        // Both branches set the avatar because holders are recycled. Without the else branch, the
        // previous user's picture would stay in the row.
        if (user.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, childHolder
                    .imgUserAvatar)
                    .addUserAvatarUrl(user.avatar.fileUrl)
                    .display();
        } else {
            childHolder.imgUserAvatar.setImageURI(HailuoUtils.defaultAvatarUri());
        }
        childHolder.tvUserName.setText(user.getNickName());

        childHolder.userOrg.setText(user.getDisplayOrg());

        String summary = user.summary;
        // Null and empty summaries are treated alike: the view is hidden and given the placeholder
        // string, while any other summary is shown as is. Visibility is set in both branches so a
        // recycled row does not keep its previous state.
        if (summary == null || summary.isEmpty()) {
            childHolder.tvUserInfo.setVisibility(View.GONE);
            childHolder.tvUserInfo.setText(context.getString(R.string.no_personal_info));
        } else {
            childHolder.tvUserInfo.setVisibility(View.VISIBLE);
            childHolder.tvUserInfo.setText(user.summary);
        }

        // Concatenating an empty string turns impact into its text form.
        childHolder.tvForceValue.setText(user.impact + "");

        // The location icon, location text and VIP badge are hidden on every bind, whatever the
        // user data holds.
        childHolder.locationLabel.setVisibility(View.GONE);
        childHolder.location.setVisibility(View.GONE);
        childHolder.imgVip.setVisibility(View.GONE);

        // Listeners are set again on each bind and capture this position's user, replacing the
        // ones left from the row's previous use.
        holder.itemView.setOnClickListener(v -> openContactDetail(user, v));
        childHolder.llUserForces.setOnClickListener(v -> openInfluenceDetail(user, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.discover_fragment_list_item, null);
        return new ChildViewHolder(view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.rl_user_avatar)
        RelativeLayout rlUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.user_title)
        TextView userTitle;
        @BindView(R.id.ll_txt_details)
        RelativeLayout llTxtDetails;
        @BindView(R.id.tv_force)
        TextView tvForce;
        @BindView(R.id.tv_force_value)
        TextView tvForceValue;
        @BindView(R.id.ll_user_forces)
        LinearLayout llUserForces;
        @BindView(R.id.location_label)
        ImageView locationLabel;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.ll_location)
        LinearLayout llLocation;
        @BindView(R.id.tv_user_info)
        TextView tvUserInfo;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void openContactDetail(UserList user, View view) {
        ContactDetailActivity.start(context, user.userId);
    }

    private void openInfluenceDetail(UserList user, View view) {
        // Builds the rate line by putting impactRate plus a percent sign into the influence_rate
        // string; for example, impactRate 12 gives the argument "12%". The impact is passed in its
        // text form.
        String rate = context.getResources().getString(R.string.influence_rate, user.impactRate + "%");
        InfluenceDisplayActivity.start(context,
                user.impact + "",
                rate
        );
    }
}
