/*
 * Retrofit interface for privacy settings, point tasks, user lookups, likes and organization
 * member lists, plus two forms used with it. Boolean @Field values are sent as text, for example
 * canSearch=false. ProfileForm here is a separate type from UserProfileService.ProfileForm and is
 * Parcelable, so it can be put into Intents and Bundles.
 */
package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.Location;
import la.xinghui.hailuo.entity.model.Settings;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.response.GetMemberByIdsResponse;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.entity.response.GetUserTaskResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户：隐私设置、积分任务、按 id 批量取用户、点赞和点赞列表、机构成员。
 * 路径相对 RestClient 的 base url。
 */
public interface UserService {

    @GET("user/settings")
    Observable<GetUserSettingsResponse> getUserSettings();

    @FormUrlEncoded
    @POST("user/settings/search")
    Observable<ResponseBody> updateCanSearch(@Field("canSearch") boolean canSearch);

    @FormUrlEncoded
    @POST("user/settings/name")
    Observable<PrivacyResponse> updateShowName(@Field("showName") boolean showName);

    @FormUrlEncoded
    @POST("user/settings/org")
    Observable<PrivacyResponse> updateShowOrg(@Field("showOrg") boolean showOrg);

    @FormUrlEncoded
    @POST("user/settings/timeline")
    Observable<ResponseBody> updateShowLearnTimeline(@Field("showLearnTimeline") boolean showLearnTimeline);

    @GET("user/point/detail")
    Observable<GetUserTaskResponse> getPointDetail();

    /**
     * Gson writes the IdsForm as an object holding an ids array.
     */
    @POST("user/list/ids")
    Observable<GetMemberByIdsResponse> listUsersById(@Body IdsForm idsForm);

    @FormUrlEncoded
    @POST("user/like")
    Observable<ResponseBody> like(@Field("userId") String userId);

    /**
     * skip is a primitive int, so it is always in the URL, 0 included.
     */
    @GET("user/liker/list")
    Observable<GetUserListResponse> listLiker(@Query("userId") String userId, @Query("skip") int skip);

    @GET("user/org/list")
    Observable<GetUserListResponse> listByOrg(@Query("orgId") String orgId, @Query("skip") int skip);

    class GetUserSettingsResponse {
        public Settings settings;
    }

    /**
     * 修改姓名或机构可见性后，服务端返回新的隐私信息
     */
    class PrivacyResponse {
        public UserPrivacyView detail;
    }

    class IdsForm {
        /**
         * Starts as an empty list, so callers can add to it directly and an unfilled form sends an
         * empty array instead of leaving the field out.
         */
        public List<String> ids = new ArrayList<>();
    }

    /**
     * 注册流程在页面之间传递的资料
     */
    class ProfileForm implements Parcelable {
        public String name;
        public Tuple avatar;
        public Location location;

        public ProfileForm() {
        }

        /**
         * Reads in the exact order writeToParcel writes: name, avatar, location. Changing one side
         * without the other corrupts every later field.
         */
        protected ProfileForm(Parcel in) {
            name = in.readString();
            avatar = in.readParcelable(Tuple.class.getClassLoader());
            location = (Location) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeParcelable(avatar, flags);
            // Location goes through Java serialization, so it must be Serializable, while avatar
            // uses Tuple's own Parcelable form.
            dest.writeSerializable(location);
        }

        @Override
        public int describeContents() {
            // 0 because no field holds a file descriptor.
            return 0;
        }

        public static final Creator<ProfileForm> CREATOR = new Creator<ProfileForm>() {
            @Override
            public ProfileForm createFromParcel(Parcel in) {
                return new ProfileForm(in);
            }

            @Override
            public ProfileForm[] newArray(int size) {
                return new ProfileForm[size];
            }
        };
    }
}
