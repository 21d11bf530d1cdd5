/*
 * Stand-in for com.qiniu.droid.rtc.model.QNAudioDevice (Qiniu RTC SDK, not served by a registry):
 * where the room's audio is played.
 */
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice {
    SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
}
