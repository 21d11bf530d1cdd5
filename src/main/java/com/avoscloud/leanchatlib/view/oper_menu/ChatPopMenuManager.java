/*
 * A long-press copy menu for a chat message. The Builder collects an anchor and either fixed text
 * or a TextView. build() constructs the manager, which immediately shows a one-item menu through
 * PopMenuHelper and copies the chosen text when it is tapped. dismiss closes that popup.
 */
package com.avoscloud.leanchatlib.view.oper_menu;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 聊天消息长按后的“复制”菜单；build() 立即在锚点上方弹出
 */
public class ChatPopMenuManager {

    private final PopupWindow popupWindow;

    private ChatPopMenuManager(Builder builder) {
        // Explicit content wins over the TextView. The text is read at build time, so later edits
        // to the view are not copied. With neither set, an empty string is copied.
        final String content = builder.copyContent != null ? builder.copyContent
                : builder.copyTextView != null ? builder.copyTextView.getText().toString() : "";
        popupWindow = PopMenuHelper.show(builder.anchor, new String[]{"复制"},
                index -> PopMenuHelper.copy(builder.anchor.getContext(), content));
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private TextView copyTextView;
        private String copyContent;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        /** 没有 setCopyContent 时复制它的文字 */
        public Builder setCopyTextView(TextView textView) {
            this.copyTextView = textView;
            return this;
        }

        public Builder setCopyContent(String content) {
            this.copyContent = content;
            return this;
        }

        public ChatPopMenuManager build() {
            return new ChatPopMenuManager(this);
        }
    }
}
