package la.xinghui.hailuo.entity.ui.alive;

/**
 * The editable settings of a live lecture.
 */
public class RTCLectureSettingsView extends RTCLectureBaseView {
    public String brief;
    public String code;
    public String convId;
}
