/*
 * Shows a plain text message in the lecture chat. The text reads as an optional identity label,
 * then "username：" and the message body. initView inflates the item layout and finds textView.
 * bindData builds the text only for an AVIMTextMessage, adds links, and registers long-click
 * handling on textView. Tapping the name goes to the adapter's action listener when the adapter is
 * a LectureMsgItemAdapter, unless a long_click tag is present; the tap then only clears that tag.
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
import la.xinghui.hailuo.ui.view.RoundBackgroundSpan;

@SuppressWarnings("unused")
public class ChatItemTextHolder extends ChatItemHolder {

    protected TextView textView;
    private View rootView;

    public ChatItemTextHolder(Context context, ViewGroup root, boolean showHeader, boolean showUsername) {
        super(context, root, showHeader, showUsername, R.layout.chat_lecture_item_root_layout);
    }

    @SuppressLint("ClickableViewAccessibility")
    private CharSequence buildText(TextView target, AVIMTextMessage message) {
        final String objectId = message.getFrom();
        String username = getUsername(message);
        CharSequence spanString = MarkDownLinkHelper.replace(getContext(), message.getText(), target);
        String identity = messageItemAdapter != null ? messageItemAdapter.getUserIdentityStr(objectId) : null;

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanString);
        // Reset on every bind so a recycled holder whose new message has no name does not keep the
        // old touch handler; it is set again below only when there is a name.
        target.setOnTouchListener(null);
        if (!TextUtils.isEmpty(username)) {
            String str = username + "：";
            spanBuilder.insert(0, str);
            MarkDownLinkHelper.InternalURLSpan ss = new MarkDownLinkHelper.InternalURLSpan(getContext(), null,
                    getContext().getResources().getColor(R.color.T10)) {
                @Override
                public void onClick(View view) {
                    if (view.getTag(R.id.long_click) != null) {
                        view.setTag(R.id.long_click, null);
                    } else {
                        if (messageItemAdapter != null && messageItemAdapter instanceof LectureMsgItemAdapter) {
                            ((LectureMsgItemAdapter) messageItemAdapter).getOnMessageActionListener().onUserAvatarClicked(view, objectId);
                        }
                    }
                }
            };
            // The clickable span covers only "username："; TouchTextView sends taps inside it to
            // the span's onClick.
            spanBuilder.setSpan(ss, 0, str.length(), 0);
            target.setOnTouchListener(new TouchTextView(spanBuilder));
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
        return spanBuilder;
    }

    @Override
    public void bindData(List msgList, int position) {
        super.bindData(msgList, position);
        // Other message types leave textView as it was last bound.
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMessage = (AVIMTextMessage) message;
            textView.setText(buildText(textView, textMessage));
            YunjiLinkify.addLinks(textView, 23);
            initViewLongClick(textView, textView);
        }
    }

    @Override
    public void initView() {
        super.initView();
        rootView = View.inflate(getContext(), R.layout.chat_item_lecture_text_layout, null);
        contentLayout.addView(rootView);
        textView = (TextView) rootView.findViewById(R.id.chat_text_content_tv);
    }

    /**
     * Returns the "username" attribute only when it is a String; otherwise it returns null, and
     * buildText then adds no name prefix.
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
     * Empty override: the base holder's showUserInfo does nothing for text items.
     */
    @Override
    protected void showUserInfo() {
    }
}
