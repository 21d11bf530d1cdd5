/*
 * Scans a TextView's text with the platform patterns for web addresses, emails and phone numbers,
 * chosen by a Linkify mask, and wraps each match that overlaps no existing ClickableSpan in an
 * InternalURLSpan colored with the view's link color. The passes run web, then email, then phone
 * over the same Spannable, so spans set by an earlier pass are already in place when a later pass
 * checks for overlap. When anything was added, the movement method is switched to
 * LinkMovementMethod so the spans receive taps.
 */
package com.avoscloud.leanchatlib.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 与 Linkify 类似地给 TextView 的网址、邮箱、电话加链接，但保留文本中已有的可点击文字
 * （如用户名、Markdown 链接），与它们重叠的部分不再加链接。网址点击按应用内链接打开。
 */
public class YunjiLinkify {

    /**
     * Returns true when at least one link was added; null or empty text returns false without
     * touching the view, and a mask of Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES skips the phone
     * pass.
     */
    public static boolean addLinks(TextView textView, int mask) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return false;
        }
        // Text that is already Spannable is edited in place; otherwise a copy is made and set back
        // on the view only if it gained a link.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        int color = textView.getLinkTextColors().getDefaultColor();
        boolean added = false;
        if ((mask & Linkify.WEB_URLS) != 0) {
            added |= addLinks(textView, spannable, Patterns.WEB_URL, "", color);
        }
        if ((mask & Linkify.EMAIL_ADDRESSES) != 0) {
            added |= addLinks(textView, spannable, Patterns.EMAIL_ADDRESS, "mailto:", color);
        }
        if ((mask & Linkify.PHONE_NUMBERS) != 0) {
            added |= addLinks(textView, spannable, Patterns.PHONE, "tel:", color);
        }
        if (added) {
            if (!(text instanceof Spannable)) {
                textView.setText(spannable);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return added;
    }

    private static boolean addLinks(TextView textView, Spannable spannable, Pattern pattern, String scheme, int color) {
        boolean added = false;
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (spannable.getSpans(start, end, ClickableSpan.class).length > 0) {
                continue;
            }
            // As in Linkify, a web address right after "@" is an email's domain, left to the email pass.
            if (scheme.isEmpty() && !Linkify.sUrlMatchFilter.acceptMatch(spannable, start, end)) {
                continue;
            }
            String url = matcher.group();
            if (scheme.isEmpty() && !url.contains("://")) {
                url = "http://" + url;
            } else if (!scheme.isEmpty()) {
                url = scheme + url;
            }
            spannable.setSpan(new MarkDownLinkHelper.InternalURLSpan(textView.getContext(), url, color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            added = true;
        }
        return added;
    }
}
