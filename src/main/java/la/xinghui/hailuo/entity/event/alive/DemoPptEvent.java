package la.xinghui.hailuo.entity.event.alive;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialView;

/**
 * Asks the lecture room to show a material as the demo.
 */
public class DemoPptEvent {
    public String lectureId;
    public MaterialView materialView;

    public DemoPptEvent(String lectureId, MaterialView materialView) {
        this.lectureId = lectureId;
        this.materialView = materialView;
    }
}
