package la.xinghui.hailuo.entity.response.college;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.college.ClassSummaryView;
import la.xinghui.hailuo.entity.ui.college.NotifyTimeView;

/**
 * The study plan of a class: the daily minutes allowed (minTime..maxTime), the user's choice
 * (planTime, 0 when none) or the suggestion, and the reminder time with preferred times.
 */
public class GetCollegeStudyPlanResponse {

    public static class StudyPlanView {
        public int minTime;
        public int maxTime;
        public int planTime;
        public int suggestionTime;
        public NotifyTimeView notifyTime;
        public List<NotifyTimeView> preferNotifies = new ArrayList<>();
    }

    public ClassSummaryView classSummary;
    public StudyPlanView detail;
}
