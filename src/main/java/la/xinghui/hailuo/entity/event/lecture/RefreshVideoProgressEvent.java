package la.xinghui.hailuo.entity.event.lecture;

/**
 * The watch progress of a video changed.
 */
public class RefreshVideoProgressEvent {
    public String videoId;

    public RefreshVideoProgressEvent(String videoId) {
        this.videoId = videoId;
    }
}
