/*
 * Stand-in for com.qiniu.droid.rtc.QNRTCUser (Qiniu RTC SDK, not served by a registry): a user of
 * a room with the user data it joined with.
 */
package com.qiniu.droid.rtc;

public class QNRTCUser {
    private final String userId;
    private final String userData;

    public QNRTCUser(String userId, String userData) {
        this.userId = userId;
        this.userData = userData;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserData() {
        return userData;
    }
}
