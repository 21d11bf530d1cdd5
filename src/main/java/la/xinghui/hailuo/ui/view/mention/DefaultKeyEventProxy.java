/*
 * Handles the delete key so that a mention ending exactly at the cursor is removed whole, instead
 * of one character at a time.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

import la.xinghui.hailuo.ui.view.mention.span.SpanMarker;

/**
 * 默认按键代理：光标紧跟在一个 @ 提及后面按删除键时，把整个提及一次删掉。
 */
public class DefaultKeyEventProxy implements KeyEventProxy {

    @Override
    public boolean onKeyEvent(KeyEvent event, Editable text) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || text == null) {
            return false;
        }
        int selStart = Selection.getSelectionStart(text);
        int selEnd = Selection.getSelectionEnd(text);
        // Only a plain cursor, with no selection and past the start of the text, qualifies; in
        // every other case the key is left to the editor.
        if (selStart != selEnd || selStart <= 0) {
            return false;
        }
        SpanMarker[] spans = text.getSpans(selStart, selEnd, SpanMarker.class);
        for (SpanMarker span : spans) {
            int spanEnd = text.getSpanEnd(span);
            // Spans found at the cursor include ones that merely start there; only a span that
            // ends at the cursor lies just before it.
            if (spanEnd == selStart) {
                int spanStart = text.getSpanStart(span);
                // 先选中整段，再删除，提及连同它的样式一起去掉
                Selection.setSelection(text, spanStart, spanEnd);
                text.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }
}
