/*
 * Stand-in for com.qiniu.droid.rtc.QNStatisticsReport (Qiniu RTC SDK, not served by a registry):
 * the traffic figures of one track.
 */
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
    public String userId;
    public String trackId;
    public int audioBitrate;
    public int videoBitrate;
    public int frameRate;
}
