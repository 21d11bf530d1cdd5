/*
 * Declares the Retrofit endpoints for the friend and contact features: listing friends,
 * recommendations and phone contacts, sending, approving or ignoring friend requests, and
 * uploading the address book. Each method returns an RxJava Observable that emits the parsed
 * response once it is subscribed to, and write calls return the raw ResponseBody. Paged lists take
 * a skip offset, and the nested classes are the shapes for hot tags and the contact sync body.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.Contact;
import la.xinghui.hailuo.entity.response.ListContactsResponse;
import la.xinghui.hailuo.entity.response.ListFriendsResponse;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContactService {
    /**
     * Sends the caller's long value as the ts query parameter and no skip offset, unlike the other
     * list calls here.
     */
    @GET("friends/my")
    Observable<ListFriendsResponse> getMyFriends(@Query("ts") long timestamp);

    @FormUrlEncoded
    @POST("contact/invite")
    Observable<ResponseBody> inviteFriend(@Field("contactId") String id);

    @GET("friend/tags/hot")
    Observable<GetHotTagResponse> getHotTags();

    @GET("recommendation/summary")
    Observable<ListRecommendationResponse> getRecommendationSummary();

    @GET("recommendation/list")
    Observable<ListRecommendationResponse> listRequestAndRecommendation(@Query("skip") int skip);

    @GET("recommendation/new")
    Observable<ListRecommendationResponse> listNewFriend(@Query("skip") int skip);

    @GET("friends/common")
    Observable<ListFriendsResponse> listCommonFriend(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("friends/approve")
    Observable<ResponseBody> approveFriend(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("friends/request")
    Observable<ResponseBody> addFriend(@Field("userId") String userId, @Field("tip") String tip);

    @FormUrlEncoded
    @POST("friends/ignore")
    Observable<ResponseBody> ignore(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("recommendation/delete")
    Observable<ResponseBody> deleteRecommendation(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("friends/breakOff")
    Observable<ResponseBody> breakOff(@Field("userId") String userId);

    @GET("friends/list")
    Observable<ListFriendsResponse> listFriend(@Query("userId") String userId, @Query("skip") int skip);

    @GET("contact/mobile")
    Observable<ListContactsResponse> listMobileContact(@Query("skip") int skip);

    /**
     * tags starts as an empty list rather than null.
     */
    class GetHotTagResponse {
        public List<String> tags = new ArrayList<>();
    }

    class BatchContactsItem {
        public String name;
        public List<String> list = new ArrayList<>();
    }

    /**
     * Body for sync: contacts has no default and stays null until set, while source defaults to
     * Contact.Source.Mobile.
     */
    class BatchContactsForm {
        public List<BatchContactsItem> contacts;
        public Contact.Source source = Contact.Source.Mobile;
    }

    @POST("contacts/sync")
    Observable<ResponseBody> sync(@Body BatchContactsForm form);
}
