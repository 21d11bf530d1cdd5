package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePlaybackView;

/**
 * The playback settings of a live lecture.
 */
public class GetLecturePlaybackResponse {
    public RTCLecturePlaybackView detail;
}
