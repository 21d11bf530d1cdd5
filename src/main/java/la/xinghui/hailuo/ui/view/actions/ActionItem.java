/*
 * Contract for an action entry that supplies its own click listener.
 */
package la.xinghui.hailuo.ui.view.actions;

import android.view.View;

/**
 * Actions Actionitem
 */
public interface ActionItem<T> {

	public View.OnClickListener getClickListener();
}
