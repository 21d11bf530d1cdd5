/*
 * Opens a URL string as an activity. buildUrlIntent tries, in order, the app's router, an
 * ACTION_VIEW intent limited to this package, and then any external handler. A native scheme that
 * nothing in the package resolves gets an upgrade toast instead of the external step. The two
 * sendUrlIntent overloads start whatever intent it returns. The class also shows and dismisses a
 * LoadingDialog2.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yunji.imageselector.view.LoadingDialog2;

/**
 * 系统相关：按 url 打开页面、加载框
 */
public class SysUtils {

    /**
     * 以 ACTION_VIEW 打开 url：先交给本应用内能处理它的页面(应用 scheme 的页面、内置网页页)；
     * 本应用处理不了时，网页等其它链接交给系统，应用自己的 scheme 则提示升级。
     */
    public static void sendUrlIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = buildUrlIntent(context, url);
        if (intent == null) {
            return;
        }
        // A non-activity context has no task to join, so the activity has to start in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 同 sendUrlIntent(Context, String)，以 startActivityForResult 打开，结果回到 activity
     */
    public static void sendUrlIntent(Activity activity, String url, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = buildUrlIntent(activity, url);
        // A null intent means nothing can open the URL, or an upgrade toast was shown, so no
        // result will arrive for requestCode.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** 能打开 url 的 Intent；没有页面能处理时返回 null(应用 scheme 时提示升级) */
    private static Intent buildUrlIntent(Context context, String url) {
        // 应用自己的页面(链接表里的 path、http(s) 的应用内网页)先交给 UrlOpener
        Intent page = la.xinghui.hailuo.router.UrlOpener.buildIntent(context, url.trim());
        if (page != null) {
            return page;
        }
        Uri uri = Uri.parse(url.trim());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting the intent to this package first lets the app's own activities claim the URI
        // before any other app can.
        intent.setPackage(context.getPackageName());
        // resolveActivity returns null when no activity matches, and that is how each stage falls
        // through to the next.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }
        // A native scheme that even this package cannot resolve means the installed build lacks
        // the page. The user is told to upgrade rather than sent outside the app.
        if (Validator.isNativeSchema(url)) {
            promptUpgradeApp(context);
            return null;
        }
        // Without setPackage, any installed app that handles ACTION_VIEW for the URI may open it,
        // for example a mailto: link.
        Intent external = new Intent(Intent.ACTION_VIEW, uri);
        if (external.resolveActivity(context.getPackageManager()) != null) {
            return external;
        }
        return null;
    }

    /**
     * 当前版本无法打开该页面时提示升级
     */
    public static void promptUpgradeApp(Context context) {
        ToastUtils.showToast(context, "当前版本不支持该功能，请升级到最新版本");
    }

    public static LoadingDialog2 showDialog(Context context, String msg) {
        LoadingDialog2 dialog = new LoadingDialog2(context, msg);
        dialog.show();
        return dialog;
    }

    public static void hideDialog(LoadingDialog2 dialog) {
        // Checking isShowing skips a dialog that is already gone, and a null dialog is ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
