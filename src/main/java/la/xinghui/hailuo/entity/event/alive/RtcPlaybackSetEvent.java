/*
 * Puts the lecture id next to the saved RTCLecturePlaybackView, so a receiver can compare
 * lectureId with its own lecture before it uses the view.
 */
package la.xinghui.hailuo.entity.event.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePlaybackView;

/**
 * The playback settings of a lecture were saved.
 */
public class RtcPlaybackSetEvent {
    public String lectureId;
    public RTCLecturePlaybackView playbackView;

    public RtcPlaybackSetEvent(String lectureId, RTCLecturePlaybackView playbackView) {
        this.lectureId = lectureId;
        this.playbackView = playbackView;
    }
}
