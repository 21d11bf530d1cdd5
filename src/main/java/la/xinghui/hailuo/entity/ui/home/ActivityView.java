/*
 * Activity list entry that extends an indexed bean carrying a group label. The static helpers tag
 * a list of entries with a category name and pick that name from string resources by index.
 */
package la.xinghui.hailuo.entity.ui.home;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.App;

public class ActivityView extends BaseIndexBean {
    public String title;
    public String time;
    public String poster;
    public String platform;
    public String location;
    public String action;
    public String type;


    /**
     * Sets group on each passed entry in place and returns the same entries in a new list, in the
     * same order; a null input list throws.
     */
    public static List<ActivityView> compositActivityCatergory(List<ActivityView> activityViewList, String categoryName) {
        List<ActivityView> composit = new ArrayList<>();
        for (ActivityView activityView : activityViewList) {
            activityView.group = categoryName;
            composit.add(activityView);
        }
        return composit;
    }

    /**
     * Index 0 maps to the recent-activity string; every other index, including negatives, maps to
     * the history string.
     */
    public static String getCategoryName(int index) {
        if (index == 0) {
            return App.instance.getResources().getString(R.string.recent_activity_txt);
        } else {
            return App.instance.getResources().getString(R.string.history_activity_txt);
        }
    }

}
