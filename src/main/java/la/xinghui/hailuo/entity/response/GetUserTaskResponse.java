package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.AdView;

/**
 * The user's points and the tasks that earn them, in groups.
 */
public class GetUserTaskResponse {

    public static class TaskGroupView {
        public String group;
        public List<TaskRecordView> list = new ArrayList<>();
    }

    /**
     * One task, with its progress (current of total) and its status button.
     */
    public static class TaskRecordView {
        public String name;
        public String desc;
        public String action;
        public String activityName;
        public String activityAction;
        public ButtonView btn;
        public ProgressView progress;
    }

    /**
     * The status of a task: btnType 0 = not done, 1 = go and do it (action opens it), 2 = done,
     * 3 = points gained (points).
     */
    public static class ButtonView {
        public int btnType;
        public int points;
    }

    public static class ProgressView {
        public int current;
        public int total;
    }

    public int points;
    public String tips;
    public AdView ad;
    public List<TaskGroupView> list = new ArrayList<>();
}
