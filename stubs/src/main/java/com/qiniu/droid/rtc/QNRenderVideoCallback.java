/*
 * Stand-in for the Qiniu RTC SDK's render callback (not served by a registry): told of each frame
 * a QNSurfaceView draws. The stand-in draws no frames, so it is never called.
 */
package com.qiniu.droid.rtc;

import org.webrtc.VideoFrame;

public interface QNRenderVideoCallback {
    void onRenderingFrame(VideoFrame frame);
}
