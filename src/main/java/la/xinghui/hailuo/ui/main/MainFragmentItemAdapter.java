/*
 * Lists UserList rows, each card showing a poster image, nickname, organisation, summary and
 * impact value. When showVipTitle is true, only the row at position 0 shows the VIP title. Tapping
 * a card opens a lecturer web page for VIP users. For other users it starts ContactDetailActivity,
 * scaled up from the poster. Tapping the impact area opens InfluenceDisplayActivity, which
 * receives the impact value and a formatted rate text.
 */
package la.xinghui.hailuo.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.contact.InfluenceDisplayActivity;

public class MainFragmentItemAdapter extends BaseRecycerViewAdapter<UserList> {

    /**
     * 是否显示顶部Vip
     */
    private boolean showVipTitle;

    protected MainFragmentItemAdapter() {
        super(null, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type gets the same main_fragment_item layout. The holder's constructor binds
        // its fields right away.
        View view = layoutInflater.inflate(R.layout.main_fragment_item, null);
        RecyclerView.ViewHolder holder = new ChildViewHolder(view);
        return holder;
    }

    /**
     * The branch is chosen by the row's vip flag. VIP rows put userId into lecturerUrl and open
     * that URL. Other rows cast context to Activity, so this path needs the adapter's context to
     * be an Activity.
     */
    private void onItemClick(UserList userList, ChildViewHolder childViewHolder, View v) {
        if (userList.vip) {
            String url = String.format(AppConstants.WebUrls.lecturerUrl, userList.userId);
            SysUtils.sendUrlIntent(context, url);
        } else {
            //打开讲师详情页
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, ContactDetailActivity.class);
            intent.putExtra("USER_ID", userList.userId);
            // The new screen grows from the poster's centre, starting at zero size. For example, a
            // 300x200 px poster starts the animation at (150, 100).
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeScaleUpAnimation(childViewHolder.imgUserBigAvatar,
                            childViewHolder.imgUserBigAvatar.getWidth() / 2,
                            childViewHolder.imgUserBigAvatar.getHeight() / 2, 0, 0);
            ContextCompat.startActivity(activity, intent, options.toBundle());
        }

    }


    private void onForcesClick(UserList userList, View v) {
        // influence_rate is filled with impactRate plus a percent sign, so an impactRate of 12
        // gives "12%". The impact number is passed as a string alongside it.
        String url = context.getResources().getString(R.string.influence_rate, userList.impactRate + "%");
        InfluenceDisplayActivity.start(context, "" + userList.impact, url);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The base class binds first. Then the row at index i is read from datas, which must cover
        // that position.
        super.onBindViewHolder(viewHolder, i);
        UserList userList = datas.get(i);
        ChildViewHolder holder = (ChildViewHolder) viewHolder;
        // Both branches set the visibility on every bind. A recycled holder that once showed the
        // title at position 0 is therefore hidden again at other positions.
        if (i == 0 && showVipTitle) {
            holder.vipTitle.setVisibility(View.VISIBLE);
        } else {
            holder.vipTitle.setVisibility(View.GONE);
        }

        // A focus point of (0,0) is the image's top-left corner. Fresco uses it when the view
        // crops with focus-crop scaling.
        holder.imgUserBigAvatar.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));

        // With a poster, the image is requested at the MAIN_ITEM_B_W by MAIN_ITEM_B_H size through
        // the QN loader. Without one, a res: URI pointing at the placeholder color resource is
        // shown, so a recycled view never keeps another user's poster.
        if (userList.poster != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, holder.imgUserBigAvatar)
                    .configWidth(ImageSizeConstants.MAIN_ITEM_B_W)
                    .configHeight(ImageSizeConstants.MAIN_ITEM_B_H)
                    .addOriUrl(userList.poster.fileUrl)
                    .display();
        } else {
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.color.img_placehoder_color)).build();
            holder.imgUserBigAvatar.setImageURI(uri);
        }
        // The small avatar is hidden for every row; only the large poster is shown.
        holder.imgUserAvatar.setVisibility(View.GONE);

        holder.tvUserName.setText(userList.getNickName());
        holder.userOrg.setText(userList.getDisplayOrg());
        // Both a null and an empty summary fall back to the no_personal_info string.
        if (userList.summary != null && !userList.summary.isEmpty()) {
            holder.tvUserInfo.setText(userList.summary);
        } else {
            holder.tvUserInfo.setText(context.getString(R.string.no_personal_info));
        }

        // Concatenating with "" turns the number into text. This avoids setText(int), which would
        // treat the number as a resource id.
        holder.tvForceValue.setText("" + userList.impact);

        // Listeners are replaced on every bind, so a recycled holder acts on the row it currently
        // shows and not on an earlier one.
        holder.itemView.setOnClickListener((v) -> onItemClick(userList, holder, v));
        holder.llUserForces.setOnClickListener((v) -> onForcesClick(userList, v));

    }

    /**
     * The ButterKnife.bind call in the constructor fills these fields through
     * MainFragmentItemAdapter$ChildViewHolder_ViewBinding.
     */
    static class ChildViewHolder extends
            RecyclerView.ViewHolder {
        @BindView(R.id.vip_title)
        TextView vipTitle;
        @BindView(R.id.img_user_big_avatar)
        SimpleDraweeView imgUserBigAvatar;
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.user_title)
        TextView userTitle;

        @BindView(R.id.tv_force_value)
        TextView tvForceValue;
        @BindView(R.id.ll_user_forces)
        LinearLayout llUserForces;

        @BindView(R.id.tv_user_info)
        TextView tvUserInfo;
        @BindView(R.id.img_vip)
        ImageView imgVip;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
