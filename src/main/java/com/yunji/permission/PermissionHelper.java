/*
 * Requests Android runtime permissions and routes the system's answer back to a callback.
 * Callbacks waiting for an answer live in one static map keyed only by request code, shared by
 * every caller. Only permissions not yet held are sent to the system. The other methods show a tip
 * dialog whose confirm button opens this app's system settings page.
 */
package com.yunji.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授予的权限直接回调 onPermissionGranted，其余向系统申请，
 * 结果由 Activity.onRequestPermissionsResult 交给 handleResult 分发。
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    /** 旧名字，与 PermissionCallback 相同 */
    public interface PermissionListener extends PermissionCallback {
    }

    /**
     * Keyed only by request code, so a second pending request with the same code replaces the
     * first callback, which then never fires. Entries leave the map only through handleResult.
     */
    private static final java.util.Map<Integer, PermissionCallback> pendingCallbacks = new java.util.HashMap<>();

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        // With an empty permissions array nothing is missing, so onPermissionGranted runs at once.
        String[] denied = findDenied(activity, permissions);
        if (denied.length == 0) {
            callback.onPermissionGranted();
            return;
        }
        // Stored before asking, so the callback is already in place when handleResult arrives.
        pendingCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, denied, requestCode);
    }

    /**
     * Fragment 里申请：经由宿主 Activity 申请，结果回到 Activity 的 onRequestPermissionsResult
     */
    public static void requestPermissions(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        // requireActivity throws IllegalStateException if the fragment is not attached. The result
        // goes to the Activity, not to the fragment.
        requestPermissions(fragment.requireActivity(), requestCode, permissions, callback);
    }

    public static void request(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissions(fragment, requestCode, permissions, callback);
    }

    public static void requestFragmentPermissions(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissions(fragment, requestCode, permissions, callback);
    }

    /**
     * 由 Activity.onRequestPermissionsResult 调用
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removing instead of reading answers each callback once; an unknown or already handled
        // code is ignored.
        PermissionCallback callback = pendingCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant entry counts as denied. Example: permissions [CAMERA, RECORD_AUDIO]
            // with grantResults [GRANTED] reports RECORD_AUDIO denied, because its index 1 is past
            // the array.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Empty arrays, which the system delivers for an interrupted request, go to
        // onPermissionDenied with an empty array instead of counting as granted.
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(denied.toArray(new String[0]));
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return findDenied(context, permissions).length == 0;
    }

    private static String[] findDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    // ---------------- 被拒后的提示 ----------------

    /**
     * 提示文字 + “去设置”，点击打开应用详情页
     */
    public static void showPermissionTip(Context context, String tip) {
        // The listener captures context, so the same context shows the dialog and starts the
        // settings screen.
        showPermissionTipDialog(context, tip, (dialog, which) -> openAppSettings(context));
    }

    public static void showPermissionTipDialog(Context context, String tip, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(tip)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", onConfirm)
                .show();
    }

    /**
     * showDeniedTips and showPermissionRationale forward the same way, so each offers the settings
     * button, not a new request.
     */
    public static void showDeniedTip(Context context, String tip) {
        showPermissionTip(context, tip);
    }

    public static void showDeniedTips(Context context, String tip) {
        showPermissionTip(context, tip);
    }

    public static void showPermissionRationale(Context context, String tip) {
        showPermissionTip(context, tip);
    }

    public static void showSettingDialog(Context context) {
        showPermissionTip(context, "缺少必要的权限，请在设置中打开");
    }

    public static void showDeniedDialog(Context context) {
        showSettingDialog(context);
    }

    public static void showPermissionDeniedDialog(Context context) {
        showSettingDialog(context);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs a new task; an Activity starts it
        // in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
