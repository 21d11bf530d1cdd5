/*
 * Wraps a list of lecture items as one row.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class Lecture2Row {
    public List<LectureItemView> list;
}
