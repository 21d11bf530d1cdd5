package la.xinghui.hailuo.entity.event.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLectureSettingsView;

/**
 * The settings of a lecture were saved.
 */
public class RtcLectureSettingUpdatedEvent {
    public RTCLectureSettingsView settingsView;

    public RtcLectureSettingUpdatedEvent(RTCLectureSettingsView settingsView) {
        this.settingsView = settingsView;
    }
}
