package la.xinghui.hailuo.entity.response.alive;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.home.AudioView;

/**
 * The playback of a live lecture: its audio and the slide stamps over time.
 */
public class GetPlaybackResponse {
    public boolean canPlayback;
    public AudioView audio;
    public List<RTCPPTStampView> pptStamps = new ArrayList<>();
    public transient List<RTCLecturePPTView> ppts;

    /**
     * The slides in the order they were first shown, one per pptId.
     */
    public void buildPpts() {
        ppts = new ArrayList<>();
        if (pptStamps == null) {
            return;
        }
        List<String> seen = new ArrayList<>();
        for (RTCPPTStampView stamp : pptStamps) {
            if (stamp.pptId == null || stamp.pptId.isEmpty() || seen.contains(stamp.pptId)) {
                continue;
            }
            seen.add(stamp.pptId);
            ppts.add(new RTCLecturePPTView(stamp));
        }
    }
}
