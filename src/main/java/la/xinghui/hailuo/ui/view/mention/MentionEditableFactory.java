/*
 * Builds Editables for the mention editor, attaching to each one the same span objects that were
 * supplied at construction.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.text.Editable;
import android.text.NoCopySpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.List;

/**
 * 给 AtEditText 生成 Editable，并把 MentionSpanWatcher 等监听 span 挂到全文上。
 */
public class MentionEditableFactory extends Editable.Factory {
    private final List<NoCopySpan> spans;

    public MentionEditableFactory(List<NoCopySpan> spans) {
        this.spans = spans;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        if (spans != null) {
            for (NoCopySpan span : spans) {
                // INCLUSIVE_INCLUSIVE lets each span grow as text is typed at either end, so it
                // keeps covering the whole text. Priority 100 places these spans ahead of
                // normal-priority spans in span order.
                builder.setSpan(span, 0, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));
            }
        }
        return builder;
    }
}
