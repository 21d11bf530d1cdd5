/*
 * Declares the Retrofit endpoints behind the discovery screens: the timeline, a paged activity
 * list, and the data for two tabs. Each returns an RxJava Observable of the parsed response, and
 * the nested classes give the shapes for the activity page and the second tab.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.entity.response.GetLectureHistoryListResponse;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.home.ActivityView;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;
import la.xinghui.hailuo.entity.ui.home.Group;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DiscoveryService {

    public static final int RECENT_ACTIVITIES = 0;
    public static final int HISTORY_ACTIVITIES = 1;

    class ListActivityResponse extends PageResponse<ActivityView> {

    }

    /**
     * Groups three results for the second tab; only tags starts as a non-null empty list.
     */
    class DetailResponse {
        public GetUserListResponse vips;
        public GetLectureHistoryListResponse historyLectures;
        public List<Tag> tags = new ArrayList<>();
    }

    @GET("timeline")
    Observable<GetTimelineResponse> getDiscoveryData(@Query("ts") long ts);

    @GET("activity/list")
    Observable<ListActivityResponse> getMoreActivities(@Query("expired") int expired, @Query("skip") int pos);

    @GET("discovery/tab/1")
    Observable<List<Group>> tab1();

    @GET("discovery/tab/2")
    Observable<DetailResponse> tab2();
}
