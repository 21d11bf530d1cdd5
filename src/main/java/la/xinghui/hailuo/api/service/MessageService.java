/*
 * Declares the Retrofit endpoints for chat: publishing a message, getting a file-upload token,
 * checking chat status, pulling message pages, and looking up helper contacts and conversation
 * ids. sendMessage and fileToken return a Call that the caller must execute or enqueue itself,
 * while the rest return Observables. Absolute URLs bypass the base URL; relative paths resolve
 * against the base URL of the Retrofit instance that creates this interface.
 */
package la.xinghui.hailuo.api.service;

import com.avoscloud.leanchatlib.helper.ChatManagerAdapter;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;

import io.reactivex.Observable;

import java.util.Map;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.message.FileUploadToken;
import la.xinghui.hailuo.entity.ui.message.MsgForm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageService {

    @POST("https://www.service.example/chat/chat/pub")
    Call<PublishResponse> sendMessage(@Body MsgForm msgForm);

    /**
     * Each map entry becomes a form field, and Retrofit throws on a null key or value.
     */
    @FormUrlEncoded
    @POST("https://www.service.example/chat/common/file/token")
    Call<GetFileTokenResponse> fileToken(@FieldMap Map<String, Object> paramMap);

    @GET("common/contact/helper")
    Observable<ContactHelperResponse> contactHelper(@Query("category") int category, @Query("key") String key);

    @GET("https://www.service.example/chat/chat/status")
    Observable<GetStatusResponse> checkLeanCloudStatus();

    @GET("https://www.service.example/chat/chat/sub")
    Observable<PageResponse<MsgRecordView>> subMessage(@Query("convId") String convId, @Query("ts") long ts);

    /**
     * Reuses the response type declared in LectureService.
     */
    @GET("lecture/msg/list/transient")
    Observable<LectureService.GetMsgRecordListResponse> listTransient(@Query("lectureId") String lectureId, @Query("ts") long ts, @Query("maxCount") int maxCount);

    @GET("conversation/id")
    Observable<ChatManagerAdapter.GetConversationIdResponse> fetchConversationId(@Query("userId") String userId);

    class ProductView {
        public String goodsId;
        public String action;
        public String name;
        public String picUrl;
        public int price;
    }

    class ContactHelperResponse {
        public ProductView detail;


        /**
         * Copies the five product fields one by one into the chat library's product type. Returns
         * null when the reply had no detail, so callers must check the result before building a
         * product message.
         */
        public AVIMProductMessage.Product convertProduct() {
            if (detail == null) {
                return null;
            }
            AVIMProductMessage.Product result = new AVIMProductMessage.Product();
            result.goodsId = detail.goodsId;
            result.action = detail.action;
            result.name = detail.name;
            result.picUrl = detail.picUrl;
            result.price = detail.price;
            return result;
        }
    }

    class GetFileTokenResponse {
        public FileUploadToken token;
    }

    class GetStatusResponse {
        /**
         * Stays false unless the reply sets it.
         */
        public boolean backup = false;
    }


    class PublishResponse {
        public MsgRecordView detail;
    }

}
