/*
 * Shows lecture members as rows with avatar, nickname, organisation, and a speaker or host label.
 * Speaker ids and host id come from the four-argument constructor or from updateSpeakersAndHost,
 * and every bind reads them. Clicking a row opens the contact page for verified users and for the
 * current user; anyone else gets a toast.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.BorderTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.util.HailuoUtils;

public class LectureMembersItemAdapter extends BaseRecycerViewAdapter<UserSummary> {

    /**
     * Must be non-null before any row is bound, since onBindViewHolder calls contains on it.
     */
    private List<String> speakerUserIds;
    private String hostId;

    public LectureMembersItemAdapter(Context context, List<UserSummary> list, List<String> speakerUserIds, String hostId) {
        super(context, list);
        this.speakerUserIds = speakerUserIds;
        this.hostId = hostId;
    }

    /**
     * Leaves speaker ids and host id null; updateSpeakersAndHost must be called before rows are
     * bound.
     */
    public LectureMembersItemAdapter(Context context, List<UserSummary> list) {
        super(context, list);
    }

    private void onItemClick(UserSummary item, View view) {
        // The current user can always open their own page, even when unverified.
        if (item.userStatus == UserAccount.UserStatus.Verified || HailuoUtils.isCurrentUser(context, item.userId)) {
            ContactDetailActivity.start(context, item.userId);
            return;
        }
        ToastUtils.showToast(context, context.getString(R.string.clicked_unverified_user_tips));
    }

    /**
     * Changes only the stored ids; rows already shown keep their labels until they are bound
     * again.
     */
    public void updateSpeakersAndHost(List<String> speakerIds, String hostId) {
        this.speakerUserIds = speakerIds;
        this.hostId = hostId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final UserSummary item = data.get(position);
        ChildViewHolder holder = (ChildViewHolder) viewHolder;

        // The null branch clears the image so a recycled row does not keep the last user's avatar.
        if (item.avatar != null) {
            QNImageLoaderFactory.getInstance()
                    .createQNImageLoader(App.instance, holder.imgUserAvatar)
                    .addUserAvatarUrl(item.avatar.fileUrl).display();
        } else {
            holder.imgUserAvatar.setImageURI((Uri) null);
        }
        holder.tvUserName.setText(item.getNickName());
        holder.userOrg.setText(item.getDisplayOrg());
        // The VIP icon is hidden on every row.
        holder.imgVip.setVisibility(View.GONE);

        // Speaker is checked first, so a user who is both speaker and host is labelled speaker.
        if (speakerUserIds.contains(item.userId)) {
            holder.tvActor.setVisibility(View.VISIBLE);
            holder.tvActor.setText(R.string.lecture_speaker);
            holder.tvActor.setTextColor(context.getResources().getColor(R.color.app_common_txt_color));
            holder.tvActor.setBorderColor(context.getResources().getColor(R.color.app_common_txt_color));
        } else if (item.userId.equals(hostId)) {
            holder.tvActor.setVisibility(View.VISIBLE);
            holder.tvActor.setText(R.string.lecture_host);
            holder.tvActor.setTextColor(context.getResources().getColor(R.color.lecture_host_border_bg));
            holder.tvActor.setBorderColor(context.getResources().getColor(R.color.lecture_host_border_bg));
        } else {
            // Hiding the label on plain members matters because holders are reused across
            // positions.
            holder.tvActor.setVisibility(View.GONE);
        }

        // Replaced on every bind so the click always uses the item now shown in the holder.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the item layout's own layout parameters are not applied
        // against the list.
        View view = inflater.inflate(R.layout.live_members_item, null);
        ChildViewHolder holder = new ChildViewHolder(view);
        return holder;
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.tv_actor)
        BorderTextView tvActor;

        public ChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
