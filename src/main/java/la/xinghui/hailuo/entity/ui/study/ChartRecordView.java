package la.xinghui.hailuo.entity.ui.study;

/**
 * The study minutes of one day, for the study chart.
 */
public class ChartRecordView {
    public String date;
    public int time;
}
