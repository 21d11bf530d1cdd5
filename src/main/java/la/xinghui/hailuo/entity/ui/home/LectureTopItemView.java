/*
 * Holds a top lecture's name, action and lecture id.
 */
package la.xinghui.hailuo.entity.ui.home;

public class LectureTopItemView {
    public String name;
    public String action;
    public String lectureId;



}
