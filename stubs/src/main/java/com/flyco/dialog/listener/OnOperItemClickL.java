/*
 * Stand-in for com.flyco.dialog.listener.OnOperItemClickL (Flyco dialog library, not served by a
 * registry): the click listener of one row of a list or action sheet dialog.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
