/*
 * Small dialog built in code: a vertical box with a rounded translucent background, holding a
 * spinner and a text line. updateMsg can change the text at any time and hides the line when there
 * is none.
 */
package com.avoscloud.leanchatlib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 居中的加载框：转圈 + 一行提示文字(为空时不显示)
 */
public class LoadingDialog extends Dialog {

    private final TextView msgView;

    public LoadingDialog(Context context, String msg) {
        super(context);
        // This must run before setContentView, because Dialog only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        msgView = new TextView(context);
        msgView.setTextColor(Color.WHITE);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Half the outer padding separates the text from the spinner, e.g. 24 px at density 3.
        msgView.setPadding(0, pad / 2, 0, 0);
        root.addView(msgView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        updateMsg(msg);
    }

    /** 直接关闭(与 dismiss 相同，无关闭动画) */
    public void superDismiss() {
        super.dismiss();
    }

    public void updateMsg(String msg) {
        msgView.setText(msg);
        // A null or empty msg removes the line entirely, so the box shrinks to just the spinner.
        msgView.setVisibility(TextUtils.isEmpty(msg) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
