package la.xinghui.hailuo.entity.ui.college;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardView;

/**
 * A class's home: the user's study so far, the study plan (null when none), the message board
 * and the schedule.
 */
public class ClassDetailView {

    /**
     * The user's study in the class: total days, total and today's minutes.
     */
    public static class StudyView {
        public QNFile avatar;
        public int totalDays;
        public int totalTime;
        public int todayTime;
    }

    /**
     * The study plan: rate is the percent done.
     */
    public static class PlanView {
        public int rate;
    }

    public String classId;
    public String className;
    public boolean isCheckIn;
    public StudyView study;
    public PlanView plan;
    public MsgBoardView msgBoard;
    public CourseScheduleView schedule;
}
