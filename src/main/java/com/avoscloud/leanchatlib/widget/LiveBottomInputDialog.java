/*
 * Bottom-anchored dialog with a text field and a send label, built in code without a layout file.
 * Every setter re-runs updateHint, which picks the hint shown in the field. send reads the trimmed
 * text, hands it with a kind flag to the listener, clears the field and closes the dialog. show
 * and dismiss bracket the dialog with showing and hiding the soft keyboard.
 */
package com.avoscloud.leanchatlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

/**
 * 直播间底部的文字输入框。
 * type 0 为提问，发送时以 1 交给 ModuleProxy.sendTextMsg；type 1 为评论/弹幕，以 0 发送。
 * setReplyQuestion / setReplyCommment 只改变输入提示，reset 清掉回复对象和已输入的文字。
 */
public class LiveBottomInputDialog extends Dialog {

    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_COMMENT = 1;

    private int type;
    private ModuleProxy sendMessageListener;
    private final EditText inputView;
    private String replyHint;

    public LiveBottomInputDialog(Context context, int type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding scales with screen density: at density 3.0 it is 30 pixels.
        int pad = (int) (10 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        inputView = new EditText(context);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        inputView.setMaxLines(4);
        // Width 0 with weight 1 lets the field take all the width the send label leaves.
        root.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView sendBtn = new TextView(context);
        sendBtn.setText("发送");
        sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendBtn.setTextColor(Color.parseColor("#FF328DFF"));
        sendBtn.setPadding(pad, pad, 0, pad);
        sendBtn.setOnClickListener(v -> send());
        root.addView(sendBtn);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The keyboard is asked to appear on open, and the window resizes so the input row
            // stays above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        updateHint();
    }

    public void setSendMessageListener(ModuleProxy listener) {
        this.sendMessageListener = listener;
    }

    public void setType(int type) {
        this.type = type;
        updateHint();
    }

    public int getType() {
        return type;
    }

    /** 回复第 index 个提问 */
    public void setReplyQuestion(int index, String content) {
        // Example: index 2 with null content gives the hint "回复 提问2: ".
        replyHint = "回复 提问" + index + ": " + (content == null ? "" : content);
        updateHint();
    }

    /** 回复某人的评论 */
    public void setReplyCommment(String userName, String content) {
        replyHint = "回复 " + userName + ": " + (content == null ? "" : content);
        updateHint();
    }

    /** 清掉回复对象和输入的文字 */
    public void reset() {
        replyHint = null;
        inputView.setText("");
        updateHint();
    }

    /**
     * A reply hint wins over the type-based default. With replyHint null the hint depends only on
     * type, and any type other than TYPE_QUESTION gets the comment hint.
     */
    private void updateHint() {
        if (replyHint != null) {
            inputView.setHint(replyHint);
        } else if (type == TYPE_QUESTION) {
            inputView.setHint("输入你的问题");
        } else {
            inputView.setHint("说点什么...");
        }
    }

    private void send() {
        String text = inputView.getText().toString().trim();
        // Whitespace-only input trims to empty, shows a toast and leaves the dialog open with its
        // text.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(getContext(), "请输入内容");
            return;
        }
        // With no listener set, the text is still cleared and the dialog closed.
        if (sendMessageListener != null) {
            sendMessageListener.sendTextMsg(text, type == TYPE_QUESTION ? 1 : 0);
        }
        inputView.setText("");
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        inputView.requestFocus();
        // Posting runs the keyboard request on a later pass of the main loop, after show has
        // returned and focus has been requested.
        inputView.post(() -> SoftInputUtils.showSoftInput(getContext(), inputView));
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while inputView is still part of the dialog
        // window.
        SoftInputUtils.hideSoftInput(getContext(), inputView);
        super.dismiss();
    }
}
