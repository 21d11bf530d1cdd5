/*
 * Stand-in for com.qiniu.droid.rtc.QNLogLevel (Qiniu RTC SDK, not served by a registry): log
 * levels of the SDK.
 */
package com.qiniu.droid.rtc;

public enum QNLogLevel {
    VERBOSE, INFO, WARNING, ERROR, NONE
}
