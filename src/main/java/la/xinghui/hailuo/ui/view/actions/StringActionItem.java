/*
 * Action entry pairing a String value with a click listener; both are fixed at construction and
 * returned unchanged by the getters.
 */
package la.xinghui.hailuo.ui.view.actions;

import android.view.View;

/**
 * String动作项
 */
public class StringActionItem implements ActionItem<String> {

	private String value;
	private View.OnClickListener listener;

	public StringActionItem(String value, View.OnClickListener listener) {
		this.value = value;
		this.listener = listener;
	}

	@Override
	public View.OnClickListener getClickListener() {
		return listener;
	}

	public String getValue() {
		return value;
	}
}
