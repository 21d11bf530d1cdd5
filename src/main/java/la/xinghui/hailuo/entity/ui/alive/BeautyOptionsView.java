package la.xinghui.hailuo.entity.ui.alive;

/**
 * Beauty filter levels for the camera of a live room.
 */
public class BeautyOptionsView {
    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;
}
