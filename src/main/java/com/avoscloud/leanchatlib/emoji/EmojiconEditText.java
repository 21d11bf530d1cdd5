/*
 * An AppCompatEditText with the three standard view constructors and no added behaviour; emoji
 * arrive in it as ordinary Unicode text.
 */
package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可输入表情的输入框；表情为 Unicode 字符，由系统字体绘制
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
