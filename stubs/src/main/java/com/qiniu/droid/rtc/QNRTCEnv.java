/*
 * Stand-in for com.qiniu.droid.rtc.QNRTCEnv (Qiniu RTC SDK, not served by a registry): the SDK's
 * process setup; the stand-in has nothing to load.
 */
package com.qiniu.droid.rtc;

import android.content.Context;

public class QNRTCEnv {
    private static QNLogLevel sLogLevel = QNLogLevel.INFO;

    public static void init(Context context) {
    }

    public static void setLogLevel(QNLogLevel level) {
        sLogLevel = level;
    }

    public static void setLogFileEnabled(boolean enabled) {
    }
}
