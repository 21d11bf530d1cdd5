/*
 * Stand-in for org.webrtc.VideoFrame (WebRTC, bundled with the Qiniu RTC SDK, not served by a
 * registry): one decoded video frame handed to render callbacks.
 */
package org.webrtc;

public class VideoFrame {
    private final int rotatedWidth;
    private final int rotatedHeight;
    private final long timestampNs;

    public VideoFrame(int rotatedWidth, int rotatedHeight, long timestampNs) {
        this.rotatedWidth = rotatedWidth;
        this.rotatedHeight = rotatedHeight;
        this.timestampNs = timestampNs;
    }

    public int getRotatedWidth() {
        return rotatedWidth;
    }

    public int getRotatedHeight() {
        return rotatedHeight;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
