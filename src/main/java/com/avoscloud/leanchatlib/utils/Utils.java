/*
 * Static helpers that share no state and can be called in any order. They build prefixed, styled
 * spannable text and binary-search a sorted list. They measure text with a StaticLayout built from
 * a TextView's paint and summarize IM messages by type. They also split lists into chunks and
 * rewrite URL spans so that taps go through SysUtils.sendUrlIntent.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

/**
 * 杂项工具：文本测量、前缀样式、消息摘要、版本号等
 */
public class Utils {

    /**
     * 在 content 前加上若干前缀(以空格分隔)。
     * colors[i] 为第 i 个前缀的颜色，0 表示不着色；styles[i] 为 1 时该前缀加粗。
     * 例：("你好", {"回复", "张三:"}, {0, c}, {1, 1}) -> "回复 张三: 你好"，两个前缀加粗，"张三:" 为颜色 c。
     */
    public static SpannableString addPrefixInText(String content, String[] prefixes, int[] colors, int[] styles) {
        StringBuilder sb = new StringBuilder();
        // Each prefix's offset is recorded before appending, so the spans can be placed once the
        // full string exists. For prefixes {"a","bc"}, starts is {0,2} and the text begins "a bc
        // ".
        int[] starts = new int[prefixes.length];
        for (int i = 0; i < prefixes.length; i++) {
            starts[i] = sb.length();
            sb.append(prefixes[i]).append(' ');
        }
        // Null content becomes empty, so the result still ends with the space after the last
        // prefix.
        sb.append(content == null ? "" : content);
        SpannableString spannable = new SpannableString(sb.toString());
        for (int i = 0; i < prefixes.length; i++) {
            int start = starts[i];
            // end excludes the separating space, so styling covers only the prefix text.
            int end = start + prefixes[i].length();
            // colors and styles may be null or shorter than prefixes. A missing entry means that
            // prefix is not styled.
            if (colors != null && i < colors.length && colors[i] != 0) {
                // Exclusive bounds keep text inserted at either edge from taking on the span.
                spannable.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (styles != null && i < styles.length && styles[i] == 1) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 有序列表中不大于 key 的最后一个元素的下标；key 小于第一个元素时返回 -1，列表为空返回 -1。
     */
    public static <T extends Comparable<? super T>> int findClosestValIndex(List<T> list, T key) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int low = 0;
        int high = list.size() - 1;
        int result = -1;
        // result holds the last index seen whose element is <= key, and the search then moves
        // right to look for a later one. Example: list {1,3,5} with key 4. mid 1 (3<=4) sets
        // result 1 and low 2. mid 2 (5>4) sets high 1. The loop stops and returns 1.
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int mid = (low + high) >>> 1;
            if (list.get(mid).compareTo(key) <= 0) {
                result = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return result;
    }

    /** 课堂语音气泡最大宽度(px) */
    public static int getLectureAudioMaxEdge() {
        return PixelUtils.dp2px(200);
    }

    /** 课堂语音气泡最小宽度(px) */
    public static int getLectureAudioMinEdge() {
        return PixelUtils.dp2px(70);
    }

    /** 会话列表里显示的消息摘要 */
    public static String getMsgContent(AVIMTypedMessage message) {
        if (message == null) {
            return "";
        }
        // The checks run in the order shown, and any type not listed gets the unsupported label.
        if (message instanceof AVIMTextMessage) {
            return ((AVIMTextMessage) message).getText();
        } else if (message instanceof AVIMImageMessage) {
            return "[图片]";
        } else if (message instanceof AVIMAudioMessage) {
            return "[语音]";
        } else if (message instanceof AVIMFileMessage) {
            return "[文件]";
        }
        return "[暂不支持的消息类型]";
    }

    private static StaticLayout buildLayout(TextView textView, String text, int width, int lineSpacingExtra) {
        TextPaint paint = textView.getPaint();
        // The spacing multiplier is 1.0 plus lineSpacingExtra px. A negative width is clamped to
        // 0, null text is measured as empty, and includepad false leaves out the font's extra top
        // and bottom padding.
        return new StaticLayout(text == null ? "" : text, paint, Math.max(0, width),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacingExtra, false);
    }

    /** 用 textView 的画笔在 width 宽度内排版 text 所需的高度(px) */
    public static int getTextHeight(TextView textView, String text, int width, int lineSpacingExtra) {
        // Height of the whole layout, including lineSpacingExtra between lines.
        return buildLayout(textView, text, width, lineSpacingExtra).getHeight();
    }

    /** 用 textView 的画笔在 width 宽度内排版 text 的行数 */
    public static int getTextLineCount(TextView textView, String text, int width) {
        // Extra line spacing is passed as 0 because it does not change where lines break.
        return buildLayout(textView, text, width, 0).getLineCount();
    }

    /** 应用版本名 */
    public static String getVersion(Context context) {
        try {
            // Flag 0 asks only for the basic package info, which includes versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package info cannot be found.
            return "";
        }
    }

    public static void goToUserDetailByUserId(Context context, String userId) {
        // A null or empty id is ignored rather than opening a detail page with no user.
        if (!TextUtils.isEmpty(userId)) {
            ContactDetailActivity.start(context, userId);
        }
    }

    /** 按每组 quantity 个把 list 分组，最后一组可能不足 */
    public static <T> List<List<T>> groupListByQuantity(List<T> list, int quantity) {
        List<List<T>> groups = new ArrayList<>();
        // A quantity of 0 or less would never advance i, so an empty list is returned instead.
        if (list == null || quantity <= 0) {
            return groups;
        }
        // Example: 5 items with quantity 2 give [0,1], [2,3], [4]. Each group is copied into a new
        // ArrayList so it does not stay a view of the source list.
        for (int i = 0; i < list.size(); i += quantity) {
            groups.add(new ArrayList<>(list.subList(i, Math.min(i + quantity, list.size()))));
        }
        return groups;
    }

    /** null、空串或只含空白 */
    public static boolean isBlank(String s) {
        // trim strips every character up to U+0020, so a string of only tabs or newlines also
        // counts as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 把 spannable 中的 URLSpan 换成 color 颜色、无下划线的可点击链接，点击时以 SysUtils.sendUrlIntent 打开，
     * 并给 textView 设上 LinkMovementMethod。
     */
    public static void replaceUrlSpan(Context context, TextView textView, Spannable spannable, int color) {
        // The spans are fetched into an array first, so removing and adding spans inside the loop
        // does not disturb the iteration.
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            final String url = span.getURL();
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // Start, end and flags are read before removal because they cannot be read once the
            // span is gone.
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // url is captured per span, so each link opens its own address.
                    SysUtils.sendUrlIntent(context, url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding updateDrawState replaces the default link look with a fixed color
                    // and no underline.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, flags);
        }
        // Without LinkMovementMethod, the TextView does not route taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
