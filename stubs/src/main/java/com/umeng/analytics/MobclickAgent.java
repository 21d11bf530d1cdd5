/*
 * Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK, not served by a registry):
 * page statistics are taken and dropped; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
