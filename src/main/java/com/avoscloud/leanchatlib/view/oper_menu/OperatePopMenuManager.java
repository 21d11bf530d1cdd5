/*
 * Attaches a long-press menu to a view. build() installs a long-click listener, and each long
 * press builds a fresh popup through PopMenuHelper over containerView or over the view itself. A
 * tap turns the option index into an id. Copy also copies the view's text when the view is a
 * TextView. The id is then reported to the listener.
 */
package com.avoscloud.leanchatlib.view.oper_menu;

import android.view.View;
import android.widget.TextView;

/**
 * 给文字视图装上长按菜单：总有“复制”(选项 1，复制其文字)，
 * setShowDelOption(true) 时加“删除”(选项 2)。选中的选项 id 交给 OnSelectListener。
 * build() 只安装长按监听，长按时才弹出，位置在 containerView(未设置时为文字视图)上方。
 */
public class OperatePopMenuManager {

    public static final int OPTION_COPY = 1;
    public static final int OPTION_DELETE = 2;

    public interface OnSelectListener {
        void onSelect(int optionId);
    }

    /**
     * The Builder is kept rather than copied, so setter calls made on it after build() affect
     * later long presses.
     */
    private final Builder builder;

    private OperatePopMenuManager(Builder builder) {
        this.builder = builder;
        builder.textView.setOnLongClickListener(v -> {
            show();
            // Returning true consumes the long press, so no other long-click handling follows.
            return true;
        });
    }

    private void show() {
        View anchor = builder.containerView != null ? builder.containerView : builder.textView;
        // Option ids are index + 1, so copy has to stay first and delete second.
        String[] options = builder.showDelOption ? new String[]{"复制", "删除"} : new String[]{"复制"};
        PopMenuHelper.show(anchor, options, index -> {
            int optionId = index + 1;
            // The copy happens before the listener runs, and the listener is also called for copy.
            if (optionId == OPTION_COPY && builder.textView instanceof TextView) {
                // The text is read at tap time, so it reflects the view's current content.
                PopMenuHelper.copy(anchor.getContext(), ((TextView) builder.textView).getText());
            }
            if (builder.onSelectListener != null) {
                builder.onSelectListener.onSelect(optionId);
            }
        });
    }

    public static class Builder {
        private final View textView;
        private View containerView;
        private boolean showDelOption;
        private OnSelectListener onSelectListener;

        public Builder(View textView) {
            this.textView = textView;
        }

        public Builder setContainerView(View containerView) {
            this.containerView = containerView;
            return this;
        }

        public Builder setShowDelOption(boolean showDelOption) {
            this.showDelOption = showDelOption;
            return this;
        }

        public Builder setOnSelectListener(OnSelectListener listener) {
            this.onSelectListener = listener;
            return this;
        }

        public OperatePopMenuManager build() {
            return new OperatePopMenuManager(this);
        }
    }
}
