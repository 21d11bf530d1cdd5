/*
 * Callback for a tap on an item view inside a parent ViewGroup, identified by its position.
 */
package la.xinghui.hailuo.ui.view.viewgroup.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, int position);
}
