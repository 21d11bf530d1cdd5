package la.xinghui.hailuo.entity.response.rtc;

import la.xinghui.hailuo.entity.ui.rtc.RTCDetail;

/**
 * A video live room and the address its stream plays from.
 */
public class GetRTCDetailResponse {
    public RTCDetail detail;
    public String address;
}
