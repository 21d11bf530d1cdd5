/*
 * Modal loading dialog built in code: a spinner above an optional line of white text on a rounded,
 * semi-transparent dark card. Every constructor ends in the four-argument one, with an empty
 * message and not cancelable by default. setMessage and updateMessage both set the text and hide
 * the text view when the message is empty.
 */
package com.yunji.imageselector.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈 + 一行文字。
 */
public class LoadingDialog2 extends Dialog {

    private final TextView messageView;

    public LoadingDialog2(Context context) {
        this(context, "", false);
    }

    public LoadingDialog2(Context context, boolean cancelable) {
        this(context, "", cancelable);
    }

    public LoadingDialog2(Context context, String message) {
        this(context, message, false);
    }

    public LoadingDialog2(Context context, String message, boolean cancelable) {
        super(context);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        // A black fill with partial alpha, so the content behind shows through the card.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        setContentView(root);
        if (getWindow() != null) {
            // Clears the default dialog frame so that only the rounded card is visible.
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        // A touch outside never dismisses the dialog. The back key dismisses it only when
        // cancelable is true.
        setCanceledOnTouchOutside(false);
        setMessage(message);
    }

    public void updateMessage(String message) {
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Null or empty text hides the line, so the card shows only the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
