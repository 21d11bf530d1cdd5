/*
 * Handles key events against the editor's current text.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.text.Editable;
import android.view.KeyEvent;

/**
 * AtEditText 的按键代理：返回 true 表示按键已处理，输入框不再处理它。
 */
public interface KeyEventProxy {
    boolean onKeyEvent(KeyEvent event, Editable text);
}
