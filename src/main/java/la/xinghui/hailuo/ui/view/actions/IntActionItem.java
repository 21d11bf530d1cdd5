/*
 * Action entry pairing an int value with a click listener; getValue boxes the stored int into an
 * Integer on each call.
 */
package la.xinghui.hailuo.ui.view.actions;

import android.view.View;

/**
 * Int动作项
 */
public class IntActionItem implements ActionItem<Integer> {

	private int value;
	private View.OnClickListener listener;

	public IntActionItem(int value, View.OnClickListener listener) {
		this.value = value;
		this.listener = listener;
	}

	@Override
	public View.OnClickListener getClickListener() {
		return listener;
	}

	public Integer getValue() {
		return value;
	}
}
