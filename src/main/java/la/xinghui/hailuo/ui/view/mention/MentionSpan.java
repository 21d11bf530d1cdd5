/*
 * Marker span that ties the text "@nickname" followed by a non-breaking space to an AtMember.
 * createSpannable builds that text with a blue ForegroundColorSpan and this span covering all of
 * it. MentionSpanWatcher calls shouldRemove when the span changes; it returns true once the
 * covered text no longer matches and also strips the colour span, so the leftover text loses its
 * mention colour.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.ui.view.mention.span.SpanMarker;
import la.xinghui.hailuo.ui.view.mention.span.SpanRemovable;

public class MentionSpan implements SpanMarker, SpanRemovable {
    public AtMember member;
    /**
     * Set by createSpannable; null before it runs and after shouldRemove strips it.
     */
    private Object colorSpan;

    public MentionSpan(AtMember member) {
        this.member = member;
    }

    @Override
    public boolean shouldRemove(Spannable text) {
        int start = text.getSpanStart(this);
        int end = text.getSpanEnd(this);
        boolean ret = start >= 0 && end >= 0
                && !text.subSequence(start, end).toString()
                .equals(this.buildDisplayText());
        if (ret && colorSpan != null) {
            text.removeSpan(colorSpan);
            colorSpan = null;
        }
        return ret;
    }

    private CharSequence buildDisplayText() {
        // The trailing non-breaking space is part of the span, so deleting it also breaks the
        // match in shouldRemove.
        return "@" + member.nickname + "\u00A0";
    }

    public Spannable createSpannable() {
        int color = Color.parseColor("#0777F7");
        colorSpan = new ForegroundColorSpan(color);
        Spannable spannable = new SpannableString(this.buildDisplayText());
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside both spans, so typing right
        // after a mention does not extend it.
        spannable.setSpan(colorSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(this, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableStringBuilder().append(spannable);
    }
}
