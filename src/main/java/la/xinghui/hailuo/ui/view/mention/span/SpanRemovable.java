/*
 * Contract for spans that decide, from the current text, whether MentionSpanWatcher should remove
 * them.
 */
package la.xinghui.hailuo.ui.view.mention.span;

import android.text.Spannable;

public interface SpanRemovable {
    boolean shouldRemove(Spannable text);
}
