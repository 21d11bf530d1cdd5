package la.xinghui.hailuo.entity.response.alive;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

/**
 * The current state of a live lecture: recent slide stamps, who created and who speaks, and the
 * lecture and room states.
 */
public class GetRecentPPTResponse {
    public List<RTCPPTStampView> pptStamps;
    public RTCSimplyUserView creator;
    public RTCSimplyUserView speaker;
    public String lectureStatus;
    public LiveStatus liveStatus;
    public String statusDesc;
}
