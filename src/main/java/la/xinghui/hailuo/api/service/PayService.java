/*
 * Declares Retrofit calls that generate a payment order and then check its status by trade id.
 * Both paths are relative to the base URL.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.GenOrderResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayService {

    @FormUrlEncoded
    @POST("pay/order/gen")
    Observable<GenOrderResponse> genOrder(@Field("goodsId") String goodsId, @Field("refKey") String refKey,
                                          @Field("price") int price, @Field("quantity") int quantity);

    /**
     * success is false unless the reply sets it, and recordId is null in that case.
     */
    class CheckOrderStatusResponse {
        public boolean success;
        public String recordId;
    }

    /**
     * The Java parameter is named orderId, but it is sent as the tradeId query parameter.
     */
    @GET("pay/order/status/check")
    Observable<CheckOrderStatusResponse> checkOrderStatus(@Query("tradeId") String orderId);

}
