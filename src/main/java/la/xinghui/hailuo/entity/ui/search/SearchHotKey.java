package la.xinghui.hailuo.entity.ui.search;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.Tuple;

/**
 * A hot search word.
 */
public class SearchHotKey {
    public String key;

    /**
     * The result tabs of the global search: the summary first, then one per category, keyed by
     * the category name the search blocks carry and titled for display.
     */
    public static List<Tuple> generateAllSearchTuples() {
        List<Tuple> tuples = new ArrayList<>();
        tuples.add(new Tuple("All", "综合"));
        tuples.add(new Tuple("Lecture", "演讲"));
        tuples.add(new Tuple("Album", "专栏"));
        tuples.add(new Tuple("DailyAudio", "每日音频"));
        tuples.add(new Tuple("Article", "文章"));
        tuples.add(new Tuple("User", "用户"));
        return tuples;
    }
}
