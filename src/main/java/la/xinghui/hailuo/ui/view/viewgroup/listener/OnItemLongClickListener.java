/*
 * Callback for a long press on an item view inside a parent, identified by position; it returns a
 * boolean result.
 */
package la.xinghui.hailuo.ui.view.viewgroup.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener {
    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
