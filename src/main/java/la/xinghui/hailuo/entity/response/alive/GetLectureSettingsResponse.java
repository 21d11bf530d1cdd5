package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLectureSettingsView;

/**
 * The settings of a live lecture.
 */
public class GetLectureSettingsResponse {
    public RTCLectureSettingsView detail;
}
