package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.GetOrgDetailResponse;

import retrofit2.z.GET;
import retrofit2.z.Query;

/**
 * The path is relative, so it resolves against the base URL of the Retrofit instance.
 */
public interface OrgService {

    @GET("orgs/detail")
    Observable<GetOrgDetailResponse> getOrgDetail(@Query("orgId") String orgId);
}
