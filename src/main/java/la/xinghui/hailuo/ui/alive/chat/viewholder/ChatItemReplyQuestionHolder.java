/*
 * Shows an answer to an audience question in two lines. The question line is
 * extraAVIMMessage.questionName with a "问" tag. The reply line begins with a "答" tag, then the
 * sender's identity label and a clickable name. initView must run first to create both TextViews.
 * bindData builds both lines and makes the whole item open the question detail screen with
 * extraAVIMMessage.questionId and the position field. Tapping the name goes through the adapter's
 * action listener when the adapter is a LectureMsgItemAdapter.
 */
package la.xinghui.hailuo.ui.alive.chat.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.TouchTextView;
import com.avoscloud.leanchatlib.helper.YunjiLinkify;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.alive.chat.LectureMsgItemAdapter;
import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;
import la.xinghui.hailuo.ui.view.RoundBackgroundSpan;

/**
 * 人为提问者回答问题
 */
@SuppressWarnings("unused")
public class ChatItemReplyQuestionHolder extends ChatItemHolder {
    private View rootView;
    protected TextView questionTextView;
    protected TextView replyTextView;
    public int position;

    public ChatItemReplyQuestionHolder(Context context, ViewGroup root, boolean showHeader, boolean showUsername) {
        super(context, root, showHeader, showUsername, R.layout.chat_lecture_item_root_layout);
    }

    /**
     * Puts tag and two spaces at the front of the builder, then styles indices 0 to tag.length()
     * with a white-on-bgColor rounded background and textSize sp. For "问", that is index 0 to 1.
     */
    private void addTagForText(SpannableStringBuilder builder, String tag, int bgColor, int textSize) {
        builder.insert(0, "  ");
        builder.insert(0, tag);
        RoundBackgroundSpan backgroundSpan = new RoundBackgroundSpan(bgColor, getContext().getResources().getColor(R.color.white), PixelUtils.dp2px(2), PixelUtils.dp2px(1));
        builder.setSpan(backgroundSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(textSize)), 0, tag.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private CharSequence buildQuestionText(String content) {
        CharSequence spanString = MarkDownLinkHelper.replace(getContext(), content, questionTextView);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanString);
        addTagForText(spanBuilder, "问", getContext().getResources().getColor(R.color.rtc_lecture_tag_color), 11);
        return spanBuilder;
    }

    @SuppressLint("ClickableViewAccessibility")
    private CharSequence buildReplyText(TextView target, AVIMTextMessage message) {
        final String objectId = message.getFrom();
        String username = getUsername(message);
        CharSequence spanString = MarkDownLinkHelper.replace(getContext(), message.getText(), target);
        // There is no identity label when the adapter is unset.
        String identity = messageItemAdapter != null ? messageItemAdapter.getUserIdentityStr(objectId) : null;

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanString);
        if (!TextUtils.isEmpty(username)) {
            String str = username + "：";
            spanBuilder.insert(0, str);
            MarkDownLinkHelper.InternalURLSpan ss = new MarkDownLinkHelper.InternalURLSpan(getContext(), null,
                    getContext().getResources().getColor(R.color.T10)) {
                @Override
                public void onClick(View view) {
                    // When the view carries a long_click tag, the click only clears that tag and
                    // opens nothing.
                    if (view.getTag(R.id.long_click) != null) {
                        view.setTag(R.id.long_click, null);
                    } else {
                        if (messageItemAdapter != null && messageItemAdapter instanceof LectureMsgItemAdapter) {
                            ((LectureMsgItemAdapter) messageItemAdapter).getOnMessageActionListener().onUserAvatarClicked(view, objectId);
                        }
                    }
                }
            };
            // The name span covers only "username：". The touch listener turns taps inside it into
            // span clicks.
            spanBuilder.setSpan(ss, 0, str.length(), 0);
            target.setOnTouchListener(new TouchTextView(spanBuilder));
        } else {
            // Cleared for replies with no name, so a recycled holder does not keep the previous
            // message's touch handler.
            target.setOnTouchListener(null);
        }

        if (!TextUtils.isEmpty(identity)) {
            spanBuilder.insert(0, "  ");
            spanBuilder.insert(0, identity);
            RoundBackgroundSpan backgroundSpan = new RoundBackgroundSpan(getContext().getResources().getColor(R.color.T10),
                    getContext().getResources().getColor(R.color.white),
                    PixelUtils.dp2px(2),
                    PixelUtils.dp2px(1));
            spanBuilder.setSpan(backgroundSpan, 0, identity.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(10)), 0, identity.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // This space plus the two added by addTagForText separate the "答" tag from the identity or
        // name.
        spanBuilder.insert(0, " ");
        addTagForText(spanBuilder, "答", getContext().getResources().getColor(R.color.rtc_lecture_reply_tag_color), 11);
        return spanBuilder;
    }

    private void onQuestionClicked(View view) {
        RtcLectureQuestionDetailActivity.start(getContext(), extraAVIMMessage.questionId, position);
    }

    @Override
    public void bindData(List msgList, int position) {
        super.bindData(msgList, position);
        // Set on every bind, whatever the message type. Only the reply line depends on the message
        // being an AVIMTextMessage.
        questionTextView.setText(buildQuestionText(extraAVIMMessage.questionName));
        YunjiLinkify.addLinks(questionTextView, 23);

        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMessage = (AVIMTextMessage) message;
            replyTextView.setText(buildReplyText(replyTextView, textMessage));
            YunjiLinkify.addLinks(replyTextView, 23);
        }
        // The click goes to the whole item, so tapping the question or the reply opens the detail
        // screen.
        rootView.setOnClickListener(this::onQuestionClicked);
    }

    @Override
    public void initView() {
        super.initView();
        rootView = View.inflate(getContext(), R.layout.chat_item_reply_question_layout, null);
        contentLayout.addView(rootView);
        questionTextView = (TextView) rootView.findViewById(R.id.chat_reply_question_tv);
        replyTextView = (TextView) rootView.findViewById(R.id.chat_reply_content_tv);
    }

    /**
     * Returns the "username" attribute only when it is a String. A missing attrs map, a missing
     * key or a non-String value such as 42 all give null, and the name prefix is then left out.
     */
    public String getUsername(AVIMTextMessage message) {
        final String ATTR_USERNAME = "username";
        if (message.getAttrs() == null) {
            return null;
        }
        Object userNodeId = message.getAttrs().get(ATTR_USERNAME);
        if (userNodeId == null) {
            return null;
        }
        if (userNodeId instanceof String) {
            return (String) userNodeId;
        }
        return null;
    }

    /**
     * Empty override: the base holder's showUserInfo does nothing for reply items.
     */
    @Override
    protected void showUserInfo() {
    }
}
