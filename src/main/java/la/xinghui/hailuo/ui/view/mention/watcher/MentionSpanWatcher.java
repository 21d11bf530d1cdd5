/*
 * SpanWatcher placed on the editable that enforces mention rules on every span change. Caret and
 * selection ends are spans themselves (Selection.SELECTION_START and SELECTION_END), so moving
 * either arrives here and is pushed out of the interior of any SpanMarker. Changes to a
 * SpanRemovable lead to its shouldRemove check and, if that returns true, to the span's removal,
 * which turns a damaged mention back into plain text.
 */
package la.xinghui.hailuo.ui.view.mention.watcher;

import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;

import la.xinghui.hailuo.ui.view.mention.span.SpanMarker;
import la.xinghui.hailuo.ui.view.mention.span.SpanRemovable;

public class MentionSpanWatcher implements SpanWatcher {
    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart,
                              int oend, int nstart, int nend) {
        // 处理光标移动
        if (what == Selection.SELECTION_END && oend != nstart) {
            // Only the first SpanMarker found at the new position is used.
            SpanMarker[] spans = text.getSpans(nstart, nend, SpanMarker.class);
            // 禁止光标在有效区间内
            if (spans != null && spans.length > 0) {
                SpanMarker span = spans[0];
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                // Snaps to the nearer edge, with ties going to the end. For a mention at 5..10 and
                // the caret moved to 7, |7-5|=2 < |7-10|=3, so it moves to 5.
                if (Math.abs(nstart - start) >= Math.abs(nstart - end)) {
                    Selection.setSelection(text,
                            Selection.getSelectionStart(text), end);
                } else {
                    Selection.setSelection(text,
                            Selection.getSelectionStart(text), start);
                }
            }
        }
        // Same snapping for the selection start, keeping the current selection end.
        if (what == Selection.SELECTION_START && oend != nstart) {
            SpanMarker[] spans = text.getSpans(nstart, nend, SpanMarker.class);
            // 禁止光标在有效区间内
            if (spans != null && spans.length > 0) {
                SpanMarker span = spans[0];
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (Math.abs(nstart - start) >= Math.abs(nstart - end)) {
                    Selection.setSelection(text, end, Selection.getSelectionEnd(text));
                } else {
                    Selection.setSelection(text, start, Selection.getSelectionEnd(text));
                }
            }
        }
        // Applies to changes of any SpanRemovable, such as a MentionSpan whose range shifted after
        // an edit.
        if (what instanceof SpanRemovable) {
            if (((SpanRemovable) what).shouldRemove(text)) {
                text.removeSpan(what);
            }
        }
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
    }
}
