/*
 * Wraps a PopupWindow built from a Builder. The builder picks a content view and a style. The
 * constructor creates a full-width, focusable window around that view, and show places it relative
 * to an anchor according to the style. isShowing, dismiss and setOnDismissListener pass straight
 * to the wrapped window.
 */
package com.avoscloud.leanchatlib.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口：PopDown 在锚点下方展开(宽度撑满)，PopUp 在锚点上方，PushUp 从屏幕底部弹出
 */
public class PopWindow {

    public enum PopWindowStyle {
        PopDown, PopUp, PushUp
    }

    private final PopupWindow popupWindow;
    private final PopWindowStyle style;
    private final View contentView;

    private PopWindow(Builder builder) {
        this.style = builder.style;
        this.contentView = builder.view;
        // Width MATCH_PARENT and focusable true apply to every style.
        popupWindow = new PopupWindow(builder.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the background set above, this lets a touch outside the window dismiss it.
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor, int xOff, int yOff) {
        switch (style) {
            case PopUp:
                // The content is measured first because its height is needed before the window is
                // shown.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // showAsDropDown places the window below the anchor, so subtracting the anchor
                // height and the content height lifts it above. Example: anchor 100 px, content
                // 300 px and yOff 0 give a y offset of -400.
                popupWindow.showAsDropDown(anchor, xOff, yOff - anchor.getHeight() - contentView.getMeasuredHeight());
                break;
            case PushUp:
                popupWindow.showAtLocation(anchor, Gravity.BOTTOM, xOff, yOff);
                break;
            case PopDown:
            default:
                popupWindow.showAsDropDown(anchor, xOff, yOff);
                break;
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public static class Builder {
        private final Context context;
        private PopWindowStyle style = PopWindowStyle.PopDown;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(PopWindowStyle style) {
            this.style = style;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public PopWindow create() {
            if (view == null) {
                // Without a view an empty one is used, so the window always has content.
                view = new View(context);
            }
            return new PopWindow(this);
        }
    }
}
