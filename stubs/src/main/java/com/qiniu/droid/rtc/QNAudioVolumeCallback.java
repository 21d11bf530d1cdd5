/*
 * Stand-in for the Qiniu RTC SDK's remote volume callback (not served by a registry): reports the
 * volume of a remote audio track. The stand-in engine receives no audio, so it is never called.
 */
package com.qiniu.droid.rtc;

public interface QNAudioVolumeCallback {
    void onAudioVolumeAvailable(QNTrackInfo trackInfo, double volume);
}
