/*
 * Stand-in for com.flyco.dialog.widget.NormalDialog (Flyco dialog library, not served by a
 * registry): the plain centred alert: title, content, and one to three buttons.
 */
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {

    public NormalDialog(Context context) {
        super(context);
    }
}
