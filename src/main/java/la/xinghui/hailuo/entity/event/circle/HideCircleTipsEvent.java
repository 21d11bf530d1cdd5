package la.xinghui.hailuo.entity.event.circle;

/**
 * Hides the tips of a circle.
 */
public class HideCircleTipsEvent {
    public String circleId;

    public HideCircleTipsEvent(String circleId) {
        this.circleId = circleId;
    }
}
