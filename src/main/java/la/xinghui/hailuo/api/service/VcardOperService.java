/*
 * Retrofit interface for business-card endpoints: a multipart upload, a detail lookup by userId,
 * and a JSON update of the current user's card.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 名片：上传名片图片做身份认证，查看用户的名片详情，保存自己名片上可改的内容。
 */
public interface VcardOperService {

    @Multipart
    @POST("vcard/upload")
    Observable<UpdateVCardResponse> uploadCard(@Part MultipartBody.Part file);

    @GET("vcard/detail")
    Observable<GetVCardDetailResponse> viewDetailInfo(@Query("userId") String userId);

    /**
     * 保存当前用户名片上可改的内容(认证过的姓名、机构、部门不在其内)，返回保存后的名片
     */
    @POST("vcard/update")
    Observable<GetVCardDetailResponse> updateCard(@Body VCardDetail cardDetail);

    /**
     * 上传后返回更新了认证状态的当前用户
     */
    class UpdateVCardResponse {
        public UserAccount detail;
    }
}
