/*
 * Works on an Editable's own selection spans, so it applies to the content of any text field.
 */
package la.xinghui.hailuo.ui.post;

import android.text.Editable;
import android.text.Selection;

/**
 * 在输入框的光标处插入文字（替换选中的部分），插入后光标移到插入内容之后。
 */
public class EditTextInserter {

    public static void insert(Editable editable, CharSequence text) {
        if (editable == null || text == null) {
            return;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // A negative index means there is no selection, so the text goes at the end.
        if (start < 0 || end < 0) {
            start = end = editable.length();
        }
        // Start can exceed end after a backward selection; for example, start 8 and end 3 replaces
        // 3..8 and puts the cursor at 3 plus the text length.
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        editable.replace(min, max, text);
        Selection.setSelection(editable, min + text.length());
    }
}
