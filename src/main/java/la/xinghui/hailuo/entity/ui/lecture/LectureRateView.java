package la.xinghui.hailuo.entity.ui.lecture;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * The rating block of a lecture: average score, how many rated, whether the user did, and one
 * featured rating.
 */
public class LectureRateView {

    public static class RateDetail {
        public String userId;
        public String name;
        public YJFile avatar;
        public double rate;
        public String content;
        public String date;
    }

    public double rate;
    public int rateNum;
    public boolean isRate;
    public RateDetail detail;
}
