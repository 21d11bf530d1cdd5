/*
 * Shared menu code. show lays out one white 14sp TextView per option in a horizontal, rounded dark
 * bar. It puts the bar in a focusable PopupWindow centered above the anchor and returns the
 * window. Each tap dismisses the window before calling back with the option's index. copy puts
 * text on the clipboard and shows a confirmation toast.
 */
package com.avoscloud.leanchatlib.view.oper_menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.ToastUtils;

/**
 * 长按菜单的公共部分：深色圆角的横向菜单条，显示在锚点视图上方
 */
class PopMenuHelper {

    interface OnOptionClick {
        void onClick(int index);
    }

    static PopupWindow show(View anchor, String[] options, OnOptionClick click) {
        Context context = anchor.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6333333"));
        bg.setCornerRadius(4 * density);
        bar.setBackground(bg);
        final PopupWindow popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        for (int i = 0; i < options.length; i++) {
            // Copied to a final local so each listener reports its own option index.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(options[i]);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            int padH = (int) (14 * density);
            int padV = (int) (8 * density);
            item.setPadding(padH, padV, padH, padV);
            item.setOnClickListener(v -> {
                // The popup is dismissed first, so it is gone whatever the callback then does.
                popup.dismiss();
                click.onClick(index);
            });
            bar.addView(item);
        }
        // The bar is measured unconstrained because the offsets below need its size before it has
        // been laid out.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown puts the window's top at the anchor's bottom. Example: an anchor of
        // 300x80 and a bar of 120x40 give xOff 90 and yOff -120, so the bar ends exactly at the
        // anchor's top.
        int xOff = (anchor.getWidth() - bar.getMeasuredWidth()) / 2;
        int yOff = -anchor.getHeight() - bar.getMeasuredHeight();
        popup.showAsDropDown(anchor, xOff, yOff);
        return popup;
    }

    static void copy(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast appears.
        if (cm != null) {
            // The label only describes the clip, and pasting uses the text.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.showToast(context, "已复制");
        }
    }
}
