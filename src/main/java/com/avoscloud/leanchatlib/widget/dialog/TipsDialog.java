/*
 * NormalDialog preset whose constructor fixes the title and sets both button text sizes to 14.
 */
package com.avoscloud.leanchatlib.widget.dialog;

import android.content.Context;

import com.flyco.dialog.widget.NormalDialog;

/**
 * 提示对话框：标题“提示”，按钮文字较小
 */
public class TipsDialog extends NormalDialog {

    public TipsDialog(Context context) {
        super(context);
        title("提示");
        btnTextSize(14f, 14f);
    }
}
