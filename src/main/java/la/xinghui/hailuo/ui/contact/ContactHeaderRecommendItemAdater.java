/*
 * A RecyclerView adapter that shows each Recommendation as a fixed-size white card with rounded
 * corners. onCreateViewHolder inflates the card, sizes it and styles it once for each holder.
 * onBindViewHolder then fills in the avatar, name, organization and tip for the item at that
 * position. Tapping a card opens ContactDetailActivity for that recommendation's userId. The items
 * list, inflater and context come from BaseRecycerViewAdapter.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class ContactHeaderRecommendItemAdater extends BaseRecycerViewAdapter<Recommendation> {
    public ContactHeaderRecommendItemAdater(Context context, List<Recommendation> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Recommendation recommendation = items.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        // When there is no avatar the image is cleared explicitly, so a recycled holder does not
        // keep showing the previous recommendation's picture.
        if (recommendation.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, childViewHolder.imgUserAvatar)
                    .addUserAvatarUrl(recommendation.avatar.fileUrl).display();
        } else {
            childViewHolder.imgUserAvatar.setImageURI((android.net.Uri) null);
        }
        childViewHolder.tvUserName.setText(recommendation.getNickName());
        childViewHolder.userOrg.setText(recommendation.getDisplayOrg());
        // TextUtils.isEmpty treats null and "" the same way, so both hide the tip. The text is
        // reset on that path too, so a recycled holder carries no old tip.
        if (!TextUtils.isEmpty(recommendation.tip)) {
            childViewHolder.userTips.setText(recommendation.tip);
            childViewHolder.userTips.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.userTips.setText("");
            childViewHolder.userTips.setVisibility(View.GONE);
        }

        // The VIP badge is hidden on every bind, whatever the data says.
        childViewHolder.imgVip.setVisibility(View.GONE);
        // The listener is replaced on each bind so that a tap uses the recommendation now at this
        // position, not one from before recycling.
        holder.itemView.setOnClickListener(view -> openDetail(recommendation, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout_* attributes of the XML root, so the params
        // set just below decide the card's size and margin.
        View view = inflater.inflate(R.layout.recommend_user_item, null);
        // Every card is 230 by 90 dp with a 12 dp left margin. The dp values go through
        // PixelUtils.dp2px before they are used as pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PixelUtils.dp2px(230f), PixelUtils.dp2px(90f));
        params.leftMargin = PixelUtils.dp2px(12f);
        view.setLayoutParams(params);
        RecyclerView.ViewHolder viewHolder = new ChildViewHolder(view);
        // The rounded white background with a 5 dp corner radius is set once, when the holder is
        // created, and not again on each bind.
        viewHolder.itemView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(context.getResources().getColor(R.color.white), PixelUtils.dp2px(5f)));
        return viewHolder;
    }

    /**
     * ButterKnife.bind fills these fields by id. rlUserAvatar, llTxtDetails and rlUserInfo are
     * bound, but onBindViewHolder does not touch them.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.user_tips)
        TextView userTips;
        @BindView(R.id.ll_txt_details)
        RelativeLayout llTxtDetails;
        @BindView(R.id.rl_user_info)
        RelativeLayout rlUserInfo;
        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Starts the detail screen with the adapter's context and the recommendation's userId. The
     * tapped view plays no part.
     */
    private void openDetail(Recommendation recommendation, View view) {
        ContactDetailActivity.start(context, recommendation.userId);
    }

}
