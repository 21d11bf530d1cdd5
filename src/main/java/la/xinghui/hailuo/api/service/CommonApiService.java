/*
 * Generic Retrofit calls where the caller passes the full URL through Url, alongside a relative
 * server time sync. Calls returning Response keep the status code and headers, so a non-2xx reply
 * arrives as a value instead of an error.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonApiService {

    //    uploadfile
    @POST
    Flowable<Response<ResponseBody>> uploadFile(@HeaderMap Map<String, String> headers, @Url String url, @Body MultipartBody body);

    @POST
    Flowable<Response<ResponseBody>> executePostBody(@Url String url, @Body RequestBody body);

    @GET
    Observable<Response<ResponseBody>> executeGet(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Streaming stops Retrofit from buffering the body in memory; the caller must read and close
     * the ResponseBody.
     */
    @GET
    @Streaming
    Flowable<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST
    Flowable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Flowable<ResponseBody> postRequestBody(@Url String url, @Body RequestBody body);

    /**
     * A relative path joined to the base URL; ts holds the server time.
     */
    @GET("time/sync")
    Observable<SyncTimeResponse> syncTime();

    class SyncTimeResponse {
        public long ts;
    }

}
