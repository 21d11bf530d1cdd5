package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLectureSettingsView;

/**
 * The introduction of a live lecture: name, poster, start and brief.
 */
public class GetIntroResponse {
    public RTCLectureSettingsView detail;
}
