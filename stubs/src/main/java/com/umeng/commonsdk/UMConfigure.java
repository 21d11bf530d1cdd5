/*
 * Stand-in for com.umeng.commonsdk.UMConfigure (Umeng common SDK, not served by a registry):
 * remembers whether it was initialised and the user's privacy choice; contacts no service.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean sInitialized;
    private static boolean sPolicyGranted;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        sInitialized = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sInitialized = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        sPolicyGranted = granted;
    }

    public static boolean isInit() {
        return sInitialized;
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
