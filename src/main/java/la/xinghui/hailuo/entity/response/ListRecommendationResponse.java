package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.Recommendation;

/**
 * A page of recommended users; count is how many new ones there are in all.
 */
public class ListRecommendationResponse extends PageResponse<Recommendation> {
    public int count;
}
