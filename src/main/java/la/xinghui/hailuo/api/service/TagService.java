/*
 * Declares two Retrofit GETs for tags: the hottest tags as a flat list, and a full sync whose
 * reply is a list of maps, each mapping keys to tag lists.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.model.Tag;

import retrofit2.http.GET;

public interface TagService {

    @GET("tags/hottest/list")
    Observable<GetHottestTagListResponse> listHottestTags();

    @GET("tags/sync")
    Observable<GetAllTagListResponse> syncTag();

    // 最热标签
    class GetHottestTagListResponse {
        public List<Tag> list;
    }

    class GetAllTagListResponse {
        /**
         * Each element maps keys to lists of tags, so one reply can carry several named groups.
         */
        public List<Map<String, List<Tag>>> list;
    }
}
