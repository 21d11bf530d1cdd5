package la.xinghui.hailuo.entity.ui.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The hits of one category (Lecture, Album, DailyAudio, Article, User): the first page and the
 * total.
 */
public class SearchBlock {
    public String category;
    public String title;
    public int total;
    public boolean hasMore;
    public int skip;
    public List<SearchItem> list = new ArrayList<>();
}
