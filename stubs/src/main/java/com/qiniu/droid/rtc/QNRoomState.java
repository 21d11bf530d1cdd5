/*
 * Stand-in for com.qiniu.droid.rtc.QNRoomState (Qiniu RTC SDK, not served by a registry): the
 * states of a room connection.
 */
package com.qiniu.droid.rtc;

public enum QNRoomState {
    IDLE, CONNECTING, CONNECTED, RECONNECTING, RECONNECTED
}
