/*
 * Holds room settings for a live stream and converts the stored beauty settings into the Agora
 * SDK's BeautyOptions.
 */
package la.xinghui.hailuo.entity.ui.alive;

import io.agora.rtc.video.BeautyOptions;

import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

public class RTCRoomView {
    public String convId;
    public String pushUrl;
    public int limit;
    public int total = 0;
    public StreamConfigView streamConfigView;
    public String logo;
    public String rtmpUrl;
    public RTCSimplyUserView creator;
    public LiveStatus status;
    public String statusDesc;
    public BeautyOptionsView beautyOptions;

    public RTCSimplyUserView speaker;

    /**
     * Returns null when no beauty settings exist; arguments go in the order contrast level,
     * lightening, smoothness, redness.
     */
    public BeautyOptions toBeautyOptions() {
        if (beautyOptions == null) return null;
        return new BeautyOptions(beautyOptions.lighteningContrastLevel, beautyOptions.lighteningLevel, beautyOptions.smoothnessLevel, beautyOptions.rednessLevel);
    }
}
