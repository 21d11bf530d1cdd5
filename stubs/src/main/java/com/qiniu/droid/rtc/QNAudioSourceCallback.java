/*
 * Stand-in for the Qiniu RTC SDK's local audio callback (not served by a registry): hands over
 * captured microphone samples. The stand-in engine captures nothing, so it is never called.
 */
package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

public interface QNAudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer audioData, int size, long sampleRate);
}
