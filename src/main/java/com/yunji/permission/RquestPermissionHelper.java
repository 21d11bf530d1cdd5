/*
 * Forwards legacy calls unchanged to PermissionHelper, so results still need the Activity to call
 * PermissionHelper.handleResult.
 */
package com.yunji.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 旧的权限申请入口，转给 PermissionHelper。
 */
public class RquestPermissionHelper {

    /**
     * Any listener here is a PermissionCallback, so it fits the shared pending map.
     */
    public interface PermissionListener extends PermissionHelper.PermissionCallback {
    }

    public static void request(Fragment fragment, int requestCode, String[] permissions, PermissionListener listener) {
        PermissionHelper.requestPermissions(fragment, requestCode, permissions, listener);
    }

    /**
     * 被拒后提示去设置里打开
     */
    public static void requestDeniedHandle(Context context, String tip) {
        PermissionHelper.showPermissionTip(context, tip);
    }
}
