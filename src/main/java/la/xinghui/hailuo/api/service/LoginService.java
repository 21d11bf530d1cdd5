/*
 * Declares the Retrofit endpoints for the account flow: logout, WeChat login and binding, password
 * and mobile-code login, current-user lookup, image code request and check, and password reset.
 * Each method returns an RxJava Observable that sends its request when subscribed. Every path is
 * an absolute URL, so Retrofit ignores the configured base URL for these calls. WechatLoginForm
 * and LoginWithCardForm are Parcelable so they can be passed between Android components, and their
 * write and read methods must keep the same field order.
 */
package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.Map;

import la.xinghui.hailuo.entity.model.CardInfo;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginService {

    @POST("https://www.service.example/api/app/4.0/security/logout")
    Observable<ResponseBody> logout(@Body Object nullJson);

    /**
     * Holds WeChat profile data that is sent as the request body of loginByWechat and of the
     * body-based bindWechat overload. The public no-arg constructor lets callers fill it field by
     * field.
     */
    class WechatLoginForm implements Parcelable {
        public WechatLoginForm() {}

        public String unionid;
        public String nickname;
        public int sex;
        public String country;
        public String province;
        public String city;
        public String headimgurl;
        public String openid;
        public String appId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(unionid);
            dest.writeString(nickname);
            dest.writeInt(sex);
            dest.writeString(country);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(headimgurl);
            dest.writeString(openid);
            dest.writeString(appId);
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel; it
         * delegates to the Parcel constructor.
         */
        public static final Creator<WechatLoginForm> CREATOR = new Creator<WechatLoginForm>() {
            @Override
            public WechatLoginForm createFromParcel(Parcel source) {
                return new WechatLoginForm(source);
            }

            @Override
            public WechatLoginForm[] newArray(int size) {
                return new WechatLoginForm[size];
            }
        };

        public WechatLoginForm(Parcel in) {
            unionid = in.readString();
            nickname = in.readString();
            sex = in.readInt();
            country = in.readString();
            province = in.readString();
            city = in.readString();
            headimgurl = in.readString();
            openid = in.readString();
            appId = in.readString();
        }
    }

    /**
     * Returns the same AuthorizeResponse type as the password and mobile logins, so all three can
     * share one success path.
     */
    @POST("https://www.service.example/api/app/4.0/security/wechat/login")
    Observable<AuthorizeResponse> loginByWechat(@Body WechatLoginForm wechatLoginForm);

    class BindWechatResponse {
        public String wechatNickname;

    }
    /**
     * The two bindWechat overloads share a name but call different endpoints. This one posts the
     * whole form as the body and returns the bound nickname. The other sends only unionid and
     * userId as form fields and returns the raw body.
     */
    @POST("https://www.service.example/api/app/4.0/security/wechat/bind/new")
    Observable<BindWechatResponse> bindWechat(@Body WechatLoginForm wechatLoginForm);
    @FormUrlEncoded
    @POST("https://www.service.example/api/app/4.0/security/wechat/bind")
    Observable<ResponseBody> bindWechat(@Field("unionid") String unionId, @Field("userId") String userId);

    /**
     * Returns the same AuthorizeResponse type as the login calls.
     */
    @GET("https://www.service.example/api/app/4.0/security/user")
    Observable<AuthorizeResponse> getLoginUserSummary();

    @FormUrlEncoded
    @POST("https://www.service.example/api/app/4.0/security/password/login")
    Observable<AuthorizeResponse> loginByPwd(@Field("mobile") String mobile, @Field("password") String pwd);

    /**
     * hasPassword stays false and token stays null when the reply omits them.
     */
    class VerifyCodeResponse {
        public boolean hasPassword = false;
        public String token;
    }

    @FormUrlEncoded
    @POST("https://www.service.example/api/app/4.0/security/code/verify")
    Observable<VerifyCodeResponse> verifyCode(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("https://www.service.example/api/app/4.0/security/mobile/login")
    Observable<AuthorizeResponse> loginByMobile(@Field("mobile") String mobile, @Field("code") String code, @Field("unionid") String unionid);

    class ImageBase64Response {
        public String data;
        public String key;
    }

    @POST("https://www.service.example/api/app/4.0/security/code/image/request")
    Observable<ImageBase64Response> requestImageCode();

    class MsgResponse {
        public String msg;
    }

    @POST("https://www.service.example/api/app/4.0/security/code/image/verify")
    Observable<MsgResponse> verifyAndRequestCode(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://www.service.example/api/app/4.0/security/password/reset")
    Observable<ResponseBody> setPwd(@Field("password") String newPwd);


    /**
     * Carries a mobile number, a code and a CardInfo between Android components as a Parcelable.
     */
    class LoginWithCardForm implements Parcelable {
        public LoginWithCardForm() {}

        public String mobile;
        public String code;
        public CardInfo card;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mobile);
            dest.writeString(code);
            // writeParcelable records the card's class name, so the constructor can recreate it
            // with CardInfo's class loader. A null card is written and read back as null.
            dest.writeParcelable(card, flags);
        }

        /**
         * Protected, so instances are rebuilt from a Parcel only through CREATOR or by subclasses.
         */
        protected LoginWithCardForm(Parcel in) {
            mobile = in.readString();
            code = in.readString();
            card = in.readParcelable(CardInfo.class.getClassLoader());
        }

        public static final Creator<LoginWithCardForm> CREATOR = new Creator<LoginWithCardForm>() {
            @Override
            public LoginWithCardForm createFromParcel(Parcel source) {
                return new LoginWithCardForm(source);
            }

            @Override
            public LoginWithCardForm[] newArray(int size) {
                return new LoginWithCardForm[size];
            }
        };
    }
}
