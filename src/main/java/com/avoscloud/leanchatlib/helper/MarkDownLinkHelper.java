/*
 * Replaces Markdown-style [title](url) links in a string with just the title text, with a
 * clickable span over that text. replace walks the regex matches, copies the plain text between
 * them into a SpannableStringBuilder, and attaches an InternalURLSpan to each title. When a
 * TextView is passed, it supplies the link color and is switched to LinkMovementMethod so the
 * spans receive taps. Each tap opens the url through SysUtils.sendUrlIntent.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的 Markdown 链接 [标题](url) 换成可点击的“标题”，点击按应用内链接打开。
 */
public class MarkDownLinkHelper {
    /**
     * The title may not contain square brackets and may be empty. The url must be non-empty and
     * may not contain parentheses or whitespace. For example, "see [docs](page1) now" gives title
     * "docs" and url "page1", while "[a](b c)" does not match.
     */
    private static final Pattern MARKDOWN_LINK = Pattern.compile("\\[([^\\[\\]]*)\\]\\(([^()\\s]+)\\)");

    /**
     * 链接文字：指定颜色、无下划线；url 为 null 时点击不打开任何页面（由子类覆盖 onClick）
     */
    public static class InternalURLSpan extends ClickableSpan {
        protected final Context context;
        protected final String url;
        protected final int color;

        public InternalURLSpan(Context context, String url, int color) {
            this.context = context;
            this.url = url;
            this.color = color;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void onClick(View widget) {
            // The regex never captures an empty url, so an empty url reaches this check only from
            // direct construction or from a subclass.
            if (!TextUtils.isEmpty(url)) {
                SysUtils.sendUrlIntent(context, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link style: the color is the one passed in, and the underline
            // is turned off.
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 没有链接时原样返回；有链接时 target 改用 LinkMovementMethod 以便点击
     */
    public static CharSequence replace(Context context, String content, TextView target) {
        if (TextUtils.isEmpty(content)) {
            // Null becomes "" and an empty string is returned as it is. Neither case touches
            // target.
            return content == null ? "" : content;
        }
        Matcher matcher = MARKDOWN_LINK.matcher(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int last = 0;
        boolean found = false;
        // Takes the target's default link color, or a fixed ARGB blue when there is no target.
        int color = target != null ? target.getLinkTextColors().getDefaultColor() : 0xff3f88d1;
        while (matcher.find()) {
            found = true;
            // Copies the plain text between the end of the previous match and the start of this
            // one. For example, "a[t](u)b" builds "a", then "t" with a span over index 1 to 2,
            // then "b" at the end.
            builder.append(content, last, matcher.start());
            String title = matcher.group(1);
            String url = matcher.group(2);
            int start = builder.length();
            builder.append(title);
            builder.setSpan(new InternalURLSpan(context, url, color), start, builder.length(), 0);
            last = matcher.end();
        }
        if (!found) {
            // With no match the original String comes back and the target's movement method is
            // left unchanged.
            return content;
        }
        builder.append(content, last, content.length());
        if (target != null) {
            // A TextView does not deliver taps to ClickableSpans without LinkMovementMethod.
            target.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }
}
