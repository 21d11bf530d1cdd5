package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: the items, the skip to send for the next page and whether there is one.
 */
public class PageResponse<T> {
    public List<T> list = new ArrayList<>();
    public int skip;
    public boolean hasMore;
}
