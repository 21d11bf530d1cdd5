/*
 * Retrofit interface for the user's profile, work and education history, and password. Each call
 * returns an Observable that sends its request when subscribed. @Body forms are written to JSON by
 * the Gson converter that RestClient installs, and @FormUrlEncoded methods send their @Field
 * values as form fields.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.entity.model.Location;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.response.GetEduExpResponse;
import la.xinghui.hailuo.entity.response.GetMyAccountResponse;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.response.GetWorkExpResponse;
import la.xinghui.hailuo.entity.response.SaveEduExpResponse;
import la.xinghui.hailuo.entity.response.SaveWorkExpResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.entity.response.UpdateUserProfileResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 个人资料：读取自己或他人的资料，修改头像、姓名、性别、所在地、家乡、简介、标签，
 * 工作和教育经历的增删改，修改密码。路径相对 RestClient 的 base url。
 */
public interface UserProfileService {

    /**
     * userId is sent as a query parameter; Retrofit drops it from the URL when it is null.
     */
    @GET("user/detail")
    Observable<GetUserDetailResponse> getUserInfo(@Query("userId") String userId);

    @GET("user/mine/detail")
    Observable<GetUserDetailResponse> getCurrentUserInfo();

    @GET("user/mine/account")
    Observable<GetMyAccountResponse> getMyAccount();

    /**
     * Any ProfileForm field still non-null from an earlier use is sent too, so call reset or use a
     * new form before each update.
     */
    @POST("user/profile/avatar")
    Observable<UpdateUserInfoResponse> updateAvatar(@Body ProfileForm profileForm);

    @POST("user/profile/basic")
    Observable<UpdateUserProfileResponse> updateNameAndAvatar(@Body ProfileForm profileForm);

    @POST("user/profile/gender")
    Observable<UpdateUserInfoResponse> updateGender(@Body ProfileForm profileForm);

    @POST("user/profile/hometown")
    Observable<UpdateUserInfoResponse> updateHometown(@Body ProfileForm profileForm);

    @POST("user/profile/location")
    Observable<UpdateUserInfoResponse> updateLocation(@Body ProfileForm profileForm);

    /**
     * Returns the raw ResponseBody without conversion.
     */
    @POST("user/profile/tags")
    Observable<ResponseBody> updateTag(@Body ProfileForm profileForm);

    @FormUrlEncoded
    @POST("user/profile/summary")
    Observable<UpdateUserInfoResponse> updateSummary(@Field("summary") String summary);

    @FormUrlEncoded
    @POST("user/profile/name")
    Observable<UpdateUserInfoResponse> updateName(@Field("name") String name);

    @FormUrlEncoded
    @POST("user/profile/nickname")
    Observable<UpdateUserInfoResponse> updateNickname(@Field("nickname") String nickname);

    @GET("user/edu/list")
    Observable<GetEduExpResponse> getEduExpList();

    @POST("user/edu/save")
    Observable<SaveEduExpResponse> saveEduExp(@Body EduExpForm eduExpForm);

    /**
     * Retrofit leaves a null id out of the form body.
     */
    @FormUrlEncoded
    @POST("user/edu/delete")
    Observable<UpdateUserInfoResponse> deleteEduExp(@Field("id") String id);

    @GET("user/work/list")
    Observable<GetWorkExpResponse> getWorkExpList();

    @POST("user/work/save")
    Observable<SaveWorkExpResponse> saveWorkExp(@Body WorkExpForm workExpForm);

    @FormUrlEncoded
    @POST("user/work/delete")
    Observable<UpdateUserInfoResponse> deleteWorkExp(@Field("id") String id);

    @FormUrlEncoded
    @POST("user/password/change")
    Observable<ResponseBody> changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * 资料修改表单，每次只填要改的字段，其余为 null 不会被序列化。
     */
    class ProfileForm {
        public Tuple avatar;
        public String name;
        /**
         * Integer instead of int: an int defaults to 0 and is always serialized, while a null is
         * left out.
         */
        public Integer gender;
        public Location location;
        public Location hometown;
        public String summary;
        /**
         * A null list is left out, but an empty list is sent as [] and counts as a real value.
         */
        public List<String> tags;

        /** 清空上一次提交的字段，表单可重复使用 */
        public void reset() {
            // Clears every field, including avatar and tags, so after reset the form serializes to
            // {}.
            avatar = null;
            name = null;
            gender = null;
            location = null;
            hometown = null;
            summary = null;
            tags = null;
        }
    }

    /**
     * 工作经历，带 id 为修改，不带为新增。
     */
    class WorkExpForm {
        /**
         * Left null for a new entry, so Gson leaves it out of the body.
         */
        public String id;
        public Tuple org;
        public String dept;
        public String desc;
        public String start;
        public String end;
    }

    /**
     * 教育经历，带 id 为修改，不带为新增。
     */
    class EduExpForm {
        public String id;
        public Tuple school;
        public String major;
        public String start;
        public String end;
    }
}
