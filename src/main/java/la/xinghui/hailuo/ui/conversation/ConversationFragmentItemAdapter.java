package la.xinghui.hailuo.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.ViewUtils;
import la.xinghui.repository.entity.RecentConversation;

/**
 * Binds recent-conversation rows. An avatar tap opens the chat for groups and the user's profile
 * otherwise. A tap anywhere else on the row always opens the chat.
 */
public class ConversationFragmentItemAdapter extends BaseRecycerViewAdapter<RecentConversation> {

    public ConversationFragmentItemAdapter(Context context, List<RecentConversation> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.conversation_item, null);
        RecyclerView.ViewHolder holder = new ChildViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecentConversation item = dataList.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;

        // Only a null URL falls back to the default avatar. Any other value goes to the image
        // loader as it is.
        if (item.getAvatarUrl() == null) {
            childViewHolder.ivRecentAvatar.setImageURI(HailuoUtils.defaultAvatarUri());
        } else {
            QNImageLoaderFactory.getInstance()
                    .createQNImageLoader(App.instance, childViewHolder.ivRecentAvatar)
                    .addUserAvatarUrl(item.getAvatarUrl())
                    .display();
        }
        // The click listener is set again on every bind because holders are recycled. Otherwise a
        // reused holder would still open the previous row's target.
        if (item.isGroup()) {
            childViewHolder.ivRecentAvatar.setOnClickListener(v -> openConversation(item, v));
        } else {
            childViewHolder.ivRecentAvatar.setOnClickListener(v -> openUserDetail(item, v));
        }

        // is vip
        childViewHolder.imgVip.setVisibility(View.GONE);
        // set name
        if (item.getName() == null || item.getName().isEmpty()) {
            // A null or empty name falls back to one derived from the conversation id.
            childViewHolder.userNameText.setText(ConversationHelper.nameOfConversation(item.getConvId()));
        } else {
            childViewHolder.userNameText.setText(item.getName());
        }
        // set unread
        if (item.getUnreadCount() != null) {
            // Unboxing happens only after the null check, so a null count never throws here.
            int badge = item.getUnreadCount();
            ViewUtils.showUnreadCount(childViewHolder.recentUnread, badge, false);
        }
        //set timestamp
        childViewHolder.recentTimeText.setText(DateUtils.fromToday(item.getTimestamp().longValue()));
        // msg content
        CharSequence content = MarkDownLinkHelper.replace(context, item.getContent(), childViewHolder.recentMsgText);
        // Clearing the movement method stops the text view from handling link taps itself.
        // toString() then drops any spans, so the preview is plain text.
        childViewHolder.recentMsgText.setMovementMethod(null);
        childViewHolder.recentMsgText.setText(content.toString());

        childViewHolder.itemView.setOnClickListener(v -> openConversationFromItem(item, v));
    }

    /**
     * Opens ChatRoomActivity with the conversation id. Same effect as openConversation.
     */
    private void openConversationFromItem(RecentConversation item, View v) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(Constants.CONVERSATION_ID, item.getConvId());
        context.startActivity(intent);
    }

    private void openUserDetail(RecentConversation item, View v) {
        Utils.goToUserDetailByUserId(context, item.getUserId());
    }

    private void openConversation(RecentConversation item, View v) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(Constants.CONVERSATION_ID, item.getConvId());
        context.startActivity(intent);
    }

    /**
     * Fields are filled by ButterKnife.bind and stay null before it runs. Every id must exist in
     * conversation_item.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView ivRecentAvatar;
        @BindView(R.id.recent_unread)
        TextView recentUnread;
        @BindView(R.id.user_name_text)
        TextView userNameText;
        @BindView(R.id.recent_msg_text)
        EmojiconTextView recentMsgText;
        @BindView(R.id.recent_time_text)
        TextView recentTimeText;

        public ChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
