/*
 * Declares one Retrofit GET that fetches an organization's detail by id, with the path resolved
 * against the base URL.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.GetOrgDetailResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrgService {

    @GET("orgs/detail")
    Observable<GetOrgDetailResponse> getOrgDetail(@Query("orgId") String orgId);
}
