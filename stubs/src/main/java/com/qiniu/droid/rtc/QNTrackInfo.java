/*
 * Stand-in for com.qiniu.droid.rtc.QNTrackInfo (Qiniu RTC SDK, not served by a registry): one
 * published audio or video track of a user; tracks are equal when their ids are.
 */
package com.qiniu.droid.rtc;

public class QNTrackInfo {
    private final String trackId;
    private final String userId;
    private final String tag;
    private final boolean video;
    private boolean muted;

    QNTrackInfo(String trackId, String userId, String tag, boolean video) {
        this.trackId = trackId;
        this.userId = userId;
        this.tag = tag;
        this.video = video;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTag() {
        return tag;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isAudio() {
        return !video;
    }

    public boolean isMuted() {
        return muted;
    }

    void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof QNTrackInfo && trackId.equals(((QNTrackInfo) obj).trackId);
    }

    @Override
    public int hashCode() {
        return trackId.hashCode();
    }
}
