/*
 * A vertical layout that infers soft keyboard visibility from its own height changes and swaps a
 * bottom panel with the keyboard. When the layout shrinks by more than a fifth of the screen
 * height, onSizeChanged records the keyboard height and posts a listener notification.
 * showBottomViewLockHeight gives the panel that height before hiding the keyboard.
 * hideBottomViewLockHeight hides the panel and shows the keyboard on the focused view. Detection
 * only works if the window resizes when the keyboard opens.
 */
package com.avoscloud.leanchatlib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;

/**
 * 软键盘与底部面板(如表情)互相切换的根布局：
 * 根据自身高度变化判断软键盘弹出/收起并通知监听者；
 * 底部面板显示时高度取上一次软键盘的高度，切换时内容区高度不跳动。
 */
public class KeyBoardLockLayout extends LinearLayout {

    public interface KeyBoardStateListener {
        void onKeyBoardStateChanged(boolean visible);
    }

    private View bottomView;
    private KeyBoardStateListener listener;
    /**
     * Pixel height of the last keyboard detected. It stays 0 until a keyboard has been seen.
     */
    private int keyboardHeight;
    /**
     * Each transition is reported once, so a second shrink while the keyboard is visible is
     * ignored.
     */
    private boolean keyboardVisible;

    public KeyBoardLockLayout(Context context) {
        this(context, null);
    }

    public KeyBoardLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setKeyBoardStateListener(KeyBoardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width changes such as rotation are not keyboard events.
        if (oldh <= 0 || w != oldw) {
            return;
        }
        // Example: a 1920 px screen gives a 384 px threshold. A drop from 1800 to 1000 (800 px)
        // counts as the keyboard opening and stores 800.
        int threshold = getResources().getDisplayMetrics().heightPixels / 5;
        if (oldh - h > threshold && !keyboardVisible) {
            keyboardHeight = oldh - h;
            keyboardVisible = true;
            // Posted so the listener runs after the current layout pass instead of inside
            // onSizeChanged.
            post(() -> notifyState(true));
        } else if (h - oldh > threshold && keyboardVisible) {
            keyboardVisible = false;
            post(() -> notifyState(false));
        }
    }

    private void notifyState(boolean visible) {
        if (listener != null) {
            listener.onKeyBoardStateChanged(visible);
        }
    }

    /** 收起软键盘，显示底部面板(高度取软键盘高度) */
    public void showBottomViewLockHeight() {
        if (bottomView == null) {
            return;
        }
        // Until a keyboard has been detected, the panel keeps its own layout height.
        if (keyboardHeight > 0) {
            ViewGroup.LayoutParams lp = bottomView.getLayoutParams();
            if (lp != null) {
                lp.height = keyboardHeight;
                bottomView.setLayoutParams(lp);
            }
        }
        View focus = findFocus();
        // Hiding needs only a window token, so the layout itself serves when nothing inside it is
        // focused.
        SoftInputUtils.hideSoftInput(getContext(), focus != null ? focus : this);
        bottomView.setVisibility(VISIBLE);
    }

    /** 隐藏底部面板，弹出软键盘 */
    public void hideBottomViewLockHeight() {
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
        View focus = findFocus();
        // findFocus searches only this layout's subtree, and the activity's current focus covers a
        // focused view elsewhere.
        if (focus == null && getContext() instanceof Activity) {
            focus = ((Activity) getContext()).getCurrentFocus();
        }
        // With no focused view anywhere, the keyboard is not requested.
        if (focus != null) {
            SoftInputUtils.showSoftInput(getContext(), focus);
        }
    }
}
