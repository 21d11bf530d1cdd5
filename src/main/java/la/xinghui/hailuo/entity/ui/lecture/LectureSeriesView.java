/*
 * Plain data for a lecture series card: poster, title, description, count and link.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * A series of lectures.
 */
public class LectureSeriesView {
    public YJFile poster;
    public String title;
    public String desc;
    public int count;
    public String actionUrl;
}
