/*
 * Small UI helpers: HTML color markup, a rounded tag drawn by a ReplacementSpan in front of text,
 * play-progress percentages, count, fee and money formatting, compound drawables, and unread
 * badges. Several methods are aliases that forward to one implementation (coloredText,
 * formatPrice, setUnreadCount, showUnreadBadge, buildLabeledText), so changing that implementation
 * changes every alias. Resources come from App.instance or the passed context, and the unread
 * count and home-activity flag are read from AppPreferences.
 */
package la.xinghui.hailuo.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.MainActivity;

/**
 * 界面上常用的小方法：带颜色的文字、标签文字、未读数、金额格式等
 */
public class ViewUtils {

    /**
     * The cast is unchecked: a wrong T compiles, but throws ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * 用 font 标签给文字上色（颜色取自资源），交给 Html.fromHtml 显示
     */
    public static String colorText(String text, int colorRes) {
        int color = App.instance.getResources().getColor(colorRes);
        // Masking with 0xFFFFFF drops the alpha byte so the hex has exactly six digits; for
        // example, 0xFF3366CC becomes #3366CC. text is inserted as is, without escaping.
        return "<font color='" + String.format("#%06X", 0xFFFFFF & color) + "'>" + text + "</font>";
    }

    public static String coloredText(String text, int colorRes) {
        return colorText(text, colorRes);
    }

    /**
     * 播放进度百分比（0~100），position 为毫秒
     */
    public static int calcProgress(AudioView audioView, int position) {
        if (audioView == null || audioView.audio == null) {
            return 0;
        }
        long duration = audioView.audio.getAudioDuration();
        // A zero or negative duration returns 0 instead of dividing by zero.
        if (duration <= 0) {
            return 0;
        }
        // position * 100L forces long arithmetic, so a large position cannot overflow int. For
        // example, 45000 ms of a 90000 ms audio gives 50, and a position past the end is capped at
        // 100.
        return (int) Math.min(100, position * 100L / duration);
    }

    /**
     * 开头带一个圆角标签的文字，textColor 为 -1 时标签文字用白色
     */
    public static CharSequence buildLabeledText(String label, String content, int bgColor, int textColor,
                                                int textSizeSp, int radius) {
        return buildTagText(label, content, bgColor, textColor == -1 ? 0xFFFFFFFF : textColor, textSizeSp, radius);
    }

    public static CharSequence buildTagText(String tag, String content, int bgColor, int textColor,
                                            int textSizeSp, int radius) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tag);
        // The sp size is converted to pixels with the app's display metrics, so the tag text
        // follows the user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                App.instance.getResources().getDisplayMetrics());
        // The span covers only the tag characters, and EXCLUSIVE_EXCLUSIVE keeps the space and
        // content appended after it outside the span.
        builder.setSpan(new TagSpan(bgColor, textColor, textSize, radius), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The space separates the drawn tag from the content and is drawn with the TextView's
        // normal paint.
        builder.append(" ");
        builder.append(content);
        return builder;
    }

    /**
     * 把标签画成圆角色块
     */
    private static class TagSpan extends ReplacementSpan {
        /**
         * Colors are ARGB ints and textSize is in pixels. radius is used both as the corner radius
         * and, doubled, as the horizontal padding on each side.
         */
        private final int bgColor;
        private final int textColor;
        private final float textSize;
        private final int radius;

        TagSpan(int bgColor, int textColor, float textSize, int radius) {
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.textSize = textSize;
            this.radius = radius;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The incoming paint is copied, so the tag's size and colors do not leak into the rest
            // of the text.
            Paint p = new Paint(paint);
            p.setTextSize(textSize);
            // Width is the tag text measured at the tag size plus radius * 2 padding on each side;
            // for example, 40 px of text with radius 6 gives 64. fm is left unchanged, so line
            // height still comes from the surrounding text.
            return (int) (p.measureText(text, start, end) + radius * 4);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(textSize);
            // The width is computed the same way as in getSize, so the background fills exactly
            // the space reserved for the span.
            float width = p.measureText(text, start, end) + radius * 4;
            p.setColor(bgColor);
            // The box spans the full line height, from top to bottom.
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, p);
            p.setColor(textColor);
            // Text starts radius * 2 in from the left edge and sits on the line's baseline y.
            canvas.drawText(text, start, end, x + radius * 2, y, p);
        }
    }

    /**
     * 编辑时把内容里的换行标签还原成换行
     */
    public static String formatContent(String content) {
        // A null content becomes an empty string, and both the self-closing and plain break tags
        // are replaced.
        if (content == null) {
            return "";
        }
        return content.replace("<br/>", "\n").replace("<br>", "\n");
    }

    /**
     * 大于等于一万显示为“x.x万”
     */
    public static String formatCount(int count) {
        if (count >= 10000) {
            // Dividing by 10000f and formatting with 0.# keeps at most one decimal place; for
            // example, 12345 becomes 1.2万 and 20000 becomes 2万.
            return new DecimalFormat("0.#").format(count / 10000f) + "万";
        }
        return String.valueOf(count);
    }

    /**
     * 超过 max 显示为“max+”
     */
    public static String formatCount(int count, int max) {
        // Only a count strictly above max is capped; with max 99, 99 shows as 99 and 100 as 99+.
        return count > max ? max + "+" : String.valueOf(count);
    }

    /**
     * 金额以分为单位，显示为元（去掉多余的 0）
     */
    public static String formatFee(int fee) {
        // fee is in fen, and 0.## drops trailing zeros, so 1990 shows as 19.9 and 2000 as 20.
        return new DecimalFormat("0.##").format(fee / 100f);
    }

    public static String formatPrice(int price) {
        return formatFee(price);
    }

    public static String formatMoney(int money) {
        // Unlike formatFee, this always keeps two decimals, so 2000 shows as 20.00.
        return new DecimalFormat("0.00").format(money / 100f);
    }

    public static Intent getHomeIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    public static boolean isHomeActivityAlive(Context context) {
        // The flag is read through AppPreferences.newInstance rather than the per-user preferences
        // used for the unread count below.
        return AppPreferences.newInstance(context).getBoolean("IS_MAIN_ACTIVITY_RUNNING");
    }

    /**
     * 订阅的未读数，存在当前用户的偏好里
     */
    public static int getSubscribeUnreadCount(Context context) {
        // A missing key reads as 0, so a user with nothing stored has no unread subscriptions.
        return AppPreferences.forCurrentUser(context).getInt("SUBSCRIBE_UNREAD_COUNT", 0);
    }

    public static void setDrawableLeft(Context context, TextView textView, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
        // The top, right and bottom drawables are cleared by passing null.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 有未读时显示数字（超过 99 显示 99+），没有时隐藏
     */
    public static void showUnreadCount(TextView textView, int count) {
        showUnreadCount(textView, count, true);
    }

    /**
     * limit 为 false 时显示完整数字
     */
    public static void showUnreadCount(TextView textView, int count, boolean limit) {
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            // With limit, the text reads 99+ only above 99; a count of zero or below hides the
            // view instead.
            textView.setText(limit && count > 99 ? "99+" : String.valueOf(count));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setUnreadCount(TextView textView, int count) {
        // Same as showUnreadCount with the 99+ cap.
        showUnreadCount(textView, count);
    }

    /**
     * 标题上的未读角标
     */
    public static void showUnreadBadge(TextView textView, int count) {
        showUnreadCount(textView, count);
    }
}
