/*
 * A vertical container that hosts a paging emoji grid built by initEmoji, holds the EditText that
 * emoji input targets, and tracks whether the soft keyboard is up. showKeyboard hides the whole
 * panel and sets the flag. hideKeyboard only clears the flag and leaves visibility to the caller.
 */
package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 表情面板：initEmoji 指定面板高度和点击回调后生成分页的表情格子。
 * 软键盘弹出时(showKeyboard)面板收起。
 */
public class EmojiLayout extends LinearLayout {

    private ViewPager viewPager;
    private EditText editText;
    private boolean keyboardShown;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Can be called more than once: the pager is created and added only on the first call. Later
     * calls change its height and install a fresh adapter over Emojicon.getAll() with the new
     * listener.
     */
    public void initEmoji(int height, EmojiViewPagerAdapter.OnClickEmojiListener listener) {
        if (viewPager == null) {
            viewPager = new ViewPager(getContext());
            addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            viewPager.getLayoutParams().height = height;
        }
        viewPager.setAdapter(new EmojiViewPagerAdapter(getContext(), Emojicon.getAll(), listener));
    }

    /** 表情输入的目标输入框 */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    /** 软键盘弹出：收起表情面板 */
    public void showKeyboard() {
        keyboardShown = true;
        setVisibility(GONE);
    }

    /** 软键盘收起 */
    public void hideKeyboard() {
        keyboardShown = false;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
