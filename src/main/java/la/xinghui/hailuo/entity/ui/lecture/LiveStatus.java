package la.xinghui.hailuo.entity.ui.lecture;

/**
 * State of a live room.
 */
public enum LiveStatus {
    Ready, Ongoing, Pause, End, PlaybackEnd
}
