/*
 * An AppCompatTextView whose only addition, applyWebLinks, turns web URLs in the current text into
 * link spans. Utils.replaceUrlSpan then processes those spans using the view's default link
 * colour.
 */
package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.util.AttributeSet;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;

import androidx.appcompat.widget.AppCompatTextView;

import com.avoscloud.leanchatlib.utils.Utils;

/**
 * 显示含表情文本的 TextView；表情为 Unicode 字符，由系统字体绘制
 */
public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把当前文本中的网址变成可点击的链接，点击后以 SysUtils.sendUrlIntent 打开。
     * 需在 setText 之后调用。
     */
    public void applyWebLinks() {
        CharSequence text = getText();
        // Linkify needs a Spannable; plain text is wrapped in a new SpannableString, which is why
        // setText is called again afterwards to show the links.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        // addLinks returns false when it finds no URL, so text without links is left untouched.
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            Utils.replaceUrlSpan(getContext(), this, spannable, getLinkTextColors().getDefaultColor());
            setText(spannable);
        }
    }
}
