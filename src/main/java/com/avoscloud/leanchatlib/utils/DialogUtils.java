/*
 * Builds NormalDialog and NormalListDialog instances with preset options. The three public
 * getTwoBtnsDialog overloads supply the default "取消"/"确定" labels or a null title, then delegate to
 * the private five-argument version, which shows the dialog. getOneBtnDialog calls
 * createOneBtnDialog and then shows the result.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;

import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;

/**
 * 常用对话框。get* 方法返回已经显示的对话框，create* 方法只创建不显示。
 * 按钮点击由调用方通过 setOnBtnClickL / setOnOperItemClickL 设置。
 */
public class DialogUtils {

    /** 无标题，内容 + 取消/确定 */
    public static NormalDialog getTwoBtnsDialog(Context context, String content) {
        return getTwoBtnsDialog(context, null, content, "取消", "确定");
    }

    /** 标题 + 内容 + 取消/确定 */
    public static NormalDialog getTwoBtnsDialog(Context context, String title, String content) {
        return getTwoBtnsDialog(context, title, content, "取消", "确定");
    }

    /** 无标题，内容 + 左右两个按钮 */
    public static NormalDialog getTwoBtnsDialog(Context context, String content, String leftBtn, String rightBtn) {
        return getTwoBtnsDialog(context, null, content, leftBtn, rightBtn);
    }

    /**
     * A null title hides the title bar. Any non-null title, even an empty one, is set as text.
     */
    private static NormalDialog getTwoBtnsDialog(Context context, String title, String content, String leftBtn, String rightBtn) {
        NormalDialog dialog = new NormalDialog(context);
        if (title == null) {
            dialog.isTitleShow(false);
        } else {
            dialog.title(title);
        }
        // The left and right labels map to the two buttons in argument order. The dialog is
        // already showing when it is returned, so callers attach click handlers afterwards.
        dialog.content(content)
                .btnNum(2)
                .btnText(leftBtn, rightBtn);
        dialog.show();
        return dialog;
    }

    /** 无标题，内容 + 一个按钮，创建后即显示 */
    public static NormalDialog getOneBtnDialog(Context context, String content, String btnText) {
        NormalDialog dialog = createOneBtnDialog(context, content, btnText);
        dialog.show();
        return dialog;
    }

    /** 无标题，内容 + 一个按钮，不显示 */
    public static NormalDialog createOneBtnDialog(Context context, String content, String btnText) {
        NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(false)
                .content(content)
                .btnNum(1)
                .btnText(btnText);
        // Returned unshown so the caller can set listeners or other options before calling show
        // itself.
        return dialog;
    }

    /** 无标题的菜单列表，创建后即显示 */
    public static NormalListDialog getMenusDialog(Context context, String[] menus) {
        // The menu strings are the list items in array order, and the title bar is hidden.
        NormalListDialog dialog = new NormalListDialog(context, menus);
        dialog.isTitleShow(false);
        dialog.show();
        return dialog;
    }
}
