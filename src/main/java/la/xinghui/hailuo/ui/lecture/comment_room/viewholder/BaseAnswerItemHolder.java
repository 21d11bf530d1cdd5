/*
 * Row holder for one answer in a question's answer list. It shows the sender header, a bubble
 * shape chosen by bubble type, and a send-status area. bindData stores the item, decides whether
 * the header shows, styles the bubble and then reflects the message status. A failed message shows
 * an error icon, and clicking it resends the message through its conversation; on success the old
 * stored message is deleted, the item's record is updated and a ReplyQuestionMessageEvent is
 * posted on the default EventBus. The owning adapter must call setAnswersAdapter before a row with
 * a header binds.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.viewholder.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.Map;
import java.util.List;

import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionAnswersItemAdapter;
import la.xinghui.hailuo.ui.lecture.comment_room.model.QaAnswerItem;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;

import org.greenrobot.eventbus.EventBus;

public class BaseAnswerItemHolder extends CommonViewHolder<QaAnswerItem> {
    /**
     * Set in bindData and read later by resendMessage, so a resend always uses the holder's latest
     * bound item.
     */
    protected QaAnswerItem answerItem;
    /**
     * Copied from answerItem.showUserHeader in bindData. bindUserInfo shows the header only when
     * it is true.
     */
    protected boolean isMine;
    protected boolean isHostAnswer;

    protected RoundRelativeLayout rootView;
    protected LinearLayout contentLayout;
    protected FrameLayout statusLayout;
    protected TextView statusText;
    protected ProgressBar progressBar;
    protected ImageView errorIcon;
    protected View userHeaderLayout;
    protected TextView userNameText;
    protected RoundTextView identityText;
    protected SimpleDraweeView avatarView;
    /**
     * bindUserInfo asks it for the sender's identity label.
     */
    protected QuestionAnswersItemAdapter answersAdapter;

    public BaseAnswerItemHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.comment_answers_item_view);
        rootView = (RoundRelativeLayout) itemView.findViewById(R.id.round_root_view);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_answer_item_content);

        statusLayout = (FrameLayout) itemView.findViewById(R.id.answer_layout_status);
        statusText = (TextView) itemView.findViewById(R.id.answer_tv_status);
        progressBar = (ProgressBar) itemView.findViewById(R.id.answer_progressbar);
        errorIcon = (ImageView) itemView.findViewById(R.id.answer_tv_error);

        userHeaderLayout = itemView.findViewById(R.id.ll_answer_user_header);
        userNameText = (TextView) itemView.findViewById(R.id.answer_user_tv);
        identityText = (RoundTextView) itemView.findViewById(R.id.answer_user_identity_tv);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.answer_user_avatar);
        // Runs after every view lookup, so an initView override can already use these fields.
        initView();
    }

    /**
     * Swaps the error icon for the progress bar, rebuilds a typed message from the stored record
     * and sends it again. If conversion gives no message, the error icon returns and nothing is
     * sent.
     */
    private void resendMessage(View v) {
        errorIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        final AVIMConversation conversation = ChatManager.getInstance().getConversation(answerItem.msgRecord.convId);
        final AVIMTypedMessage message = MessageConverter.toMessageWithMedia(answerItem.msgRecord, true);
        if (null == message) {
            progressBar.setVisibility(View.GONE);
            errorIcon.setVisibility(View.VISIBLE);
            return;
        }
        // Stored attributes are restored only on text, audio and image messages; messages of any
        // other type are sent without them.
        Map<String, Object> attrs = answerItem.msgRecord.msgAttrs;
        if (attrs != null) {
            if (message instanceof AVIMTextMessage) {
                ((AVIMTextMessage) message).setAttrs(attrs);
            } else if (message instanceof AVIMAudioMessage) {
                ((AVIMAudioMessage) message).setAttrs(attrs);
            } else if (message instanceof AVIMImageMessage) {
                ((AVIMImageMessage) message).setAttrs(attrs);
            }
        }
        // The id is read before sending so that the stored copy under that id can be removed once
        // the send succeeds.
        final String oriMsgId = message.getMessageId();
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                progressBar.setVisibility(View.GONE);
                // A failed send brings back the error icon, and its click listener still allows
                // another retry.
                if (e != null) {
                    errorIcon.setVisibility(View.VISIBLE);
                } else {
                    // delete old message
                    new MessageTblManager().deleteMessage(message.getConversationId(), oriMsgId);
                    // The record takes the sent message's content and status, so later binds of
                    // this item show the new state.
                    answerItem.msgRecord.content = JSON.parseObject(message.getContent());
                    answerItem.msgRecord.messageStatus = message.getMessageStatus();
                    // The event carries the conversation, the sent message and the old message id.
                    ReplyQuestionMessageEvent event = new ReplyQuestionMessageEvent();
                    event.conversation = conversation;
                    event.message = message;
                    event.oriMsgId = oriMsgId;
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Sets padding (left, top, right, bottom) and corner radii from bubbleType. Type 0 uses
     * 15/15/15/10dp with two corners rounded by 4dp. Type 1 uses 15/0/15/10dp with no rounding.
     * Type 2 uses 15/0/15/15dp with the other two corners rounded. Type 4 uses 15dp on all sides
     * with all four corners rounded. Any other value, 3 included, keeps whatever style the holder
     * had before.
     */
    private void applyBubbleStyle() {
        switch (answerItem.bubbleType) {
            case 0:
                rootView.setCornerRadius(PixelUtils.dp2px(4), PixelUtils.dp2px(4), 0, 0);
                rootView.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(15),
                        PixelUtils.dp2px(15), PixelUtils.dp2px(10));
                break;
            case 1:
                rootView.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(0),
                        PixelUtils.dp2px(15), PixelUtils.dp2px(10));
                rootView.setCornerRadius(0, 0, 0, 0);
                break;
            case 2:
                rootView.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(0), PixelUtils.dp2px(15),
                        PixelUtils.dp2px(15));
                rootView.setCornerRadius(0, 0, PixelUtils.dp2px(4), PixelUtils.dp2px(4));
                break;
            case 4:
                rootView.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(15), PixelUtils.dp2px(15),
                        PixelUtils.dp2px(15));
                rootView.setCornerRadius(PixelUtils.dp2px(4), PixelUtils.dp2px(4), PixelUtils.dp2px(4),
                        PixelUtils.dp2px(4));
                break;
            default:
                break;
        }
    }

    private void setOnClickListener() {
        // Set again on every bind; the resend reads answerItem when clicked, not when bound.
        errorIcon.setOnClickListener(v -> resendMessage(v));
    }

    @Override
    public void bindData(List<QaAnswerItem> dataList, int position) {
        answerItem = dataList.get(position);
        isMine = answerItem.showUserHeader;
        bindUserInfo();
        applyBubbleStyle();
        MsgRecordView msg = answerItem.msgRecord;
        // Failed shows only the error icon, Sending shows only the progress bar, Sent keeps the
        // status area shown with its children hidden, and None or Receipt hide the whole area. Any
        // other status leaves the area as it was.
        switch (msg.messageStatus) {
            case AVIMMessageStatusFailed:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                errorIcon.setVisibility(View.VISIBLE);
                break;
            case AVIMMessageStatusSent:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                errorIcon.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusSending:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                errorIcon.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusNone:
            case AVIMMessageStatusReceipt:
                statusLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Set after the status is shown, so the error icon can be clicked whenever it is visible.
        setOnClickListener();
    }

    public void setAnswersAdapter(QuestionAnswersItemAdapter answersAdapter) {
        this.answersAdapter = answersAdapter;
    }

    /**
     * Hook called at the end of the constructor; it does nothing here.
     */
    public void initView() {
    }

    public void setHostAnswer(boolean isHostAnswer) {
        this.isHostAnswer = isHostAnswer;
    }

    protected void bindUserInfo() {
        // When the header shows, a missing avatar clears the image so that a recycled row does not
        // keep an older avatar.
        if (isMine) {
            UserSummary me = answerItem.msgRecord.sender;
            userHeaderLayout.setVisibility(View.VISIBLE);
            if (me.avatar != null) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(getContext(), avatarView).addUserAvatarUrl(me.avatar.fileUrl).display();
            } else {
                avatarView.setImageURI((Uri) null);
            }
            // An empty label hides the badge. The host label gets the Y7 color, and any other
            // label gets the lecture host border color.
            String identity = answersAdapter.getIdentityLabel(answerItem.msgRecord.sender);
            userNameText.setText(me.getNickName());
            if (TextUtils.isEmpty(identity)) {
                identityText.setVisibility(View.GONE);
            } else {
                identityText.setVisibility(View.VISIBLE);
                if (identity.equals(getContext().getResources().getString(R.string.host_identity_str))) {
                    identityText.setRv_backgroundColor(getContext().getResources().getColor(R.color.Y7));
                } else {
                    identityText.setRv_backgroundColor(getContext().getResources().getColor(R.color.lecture_host_border_bg));
                }
                identityText.setText(identity);
            }
        } else {
            userHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty here; subclasses may override it.
     */
    public void onRecycled() {
    }
}
