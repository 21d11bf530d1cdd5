package la.xinghui.hailuo.entity.ui.college;

/**
 * A class in brief: name, chapter count, total study time (minutes) and end date (ms).
 */
public class ClassSummaryView {
    public String classId;
    public String className;
    public int chapterNum;
    public int totalTime;
    public long endDate;
}
