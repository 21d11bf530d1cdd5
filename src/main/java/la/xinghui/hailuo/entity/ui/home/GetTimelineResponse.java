/*
 * Timeline page result holding groups, a paging flag and timestamps, an ongoing lecture and hot
 * search keys; hasNewTimeline starts true unless the data sets it.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.search.SearchHotKey;

public class GetTimelineResponse {
    public boolean hasMore;
    public List<Group> list;
    public long ts;
    public LectureOngoingView ongoing;
    public List<SearchHotKey> hotKeys;
    public boolean hasNewTimeline = true;
    public long latestTs;
}
