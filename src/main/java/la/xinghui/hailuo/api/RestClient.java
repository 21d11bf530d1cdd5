/*
 * Keeps one lazily created Retrofit and hands out service proxies for it, cached by interface
 * class. Requests go through the shared OkHttpClient from YjOkHttpFactory. Its interceptors call
 * buildRequestHeaders and getApiHostUrl on every request, so a token saved after login or a host
 * set by setApiHost applies to the next request without rebuilding anything. Relative service
 * paths such as user/detail are appended to BASE_URL.
 */
package la.xinghui.hailuo.api;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import la.xinghui.hailuo.api.service.ContactService;
import la.xinghui.hailuo.api.service.DiscoveryService;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.api.service.OrgService;
import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.api.service.TagService;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.api.service.VcardOperService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.AppPreferences;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口客户端：一个 Retrofit，按接口类缓存创建好的服务。
 * 服务接口里写的是绝对地址或相对 BASE_URL 的路径。
 * API 主机：setApiHost(url) 或系统属性 hailuo.api.host(如 http://127.0.0.1:8080)
 * 设置后，所有请求改发到这个主机(见 YjOkHttpFactory)。
 */
public class RestClient {
    /** 相对路径的服务所用的地址 */
    public static final String BASE_URL = "https://api.example/api/app/4.0/";
    /** 指定 API 主机的系统属性 */
    public static final String API_HOST_PROPERTY = "hailuo.api.host";
    /** 登录令牌所在的请求头 */
    public static final String TOKEN_HEADER = "Authorization";

    /**
     * Created by the first getInstance call and then kept.
     */
    private static RestClient instance;

    private final Retrofit retrofit;
    /**
     * Keyed by the Class passed to create, so each interface keeps one cached proxy once built.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private RestClient() {
        // Numbers in untyped JSON become Long when whole and Double otherwise: 3 is read as 3L
        // instead of Gson's default 3.0, while 3.5 stays a Double.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(YjOkHttpFactory.create())
                // Numbers inside free-form JSON (JSONObject fields) stay whole numbers where they are.
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized so two threads arriving first cannot both build a client.
     */
    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /**
     * 把所有接口请求指向 host(scheme://host:port)，传 null 恢复为原地址。
     * 设置就记在系统属性 hailuo.api.host 里，应用之外的部分(LeanCloud 文件上传)也按它走。
     */
    public static void setApiHost(String host) {
        // The property is process-wide and is read on every request, so the switch takes effect on
        // the next request.
        if (host == null) {
            System.clearProperty(API_HOST_PROPERTY);
        } else {
            System.setProperty(API_HOST_PROPERTY, host);
        }
    }

    /**
     * 当前指定的 API 主机，未指定时为 null
     */
    public static HttpUrl getApiHostUrl() {
        String host = System.getProperty(API_HOST_PROPERTY);
        // An absent or empty property means no override.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return HttpUrl.parse(host);
    }

    /**
     * 请求公共头：登录后带上令牌。网页和播放器也用它。
     */
    public static Map<String, String> buildRequestHeaders() {
        // A new map on each call, so a caller may modify it.
        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        // Before App.onCreate sets App.instance, or when no token is stored, only the platform
        // header is sent.
        if (App.instance != null) {
            String token = AppPreferences.newInstance(App.instance).getUserToken();
            if (!TextUtils.isEmpty(token)) {
                headers.put(TOKEN_HEADER, "Bearer " + token);
            }
        }
        return headers;
    }

    /**
     * The unchecked cast holds because each entry is stored under the class it was created from.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        Object created = services.get(service);
        if (created == null) {
            created = retrofit.create(service);
            services.put(service, created);
        }
        return (T) created;
    }

    /**
     * 在 io 线程请求，主线程回调
     */
    public <T> Observable<T> applySchedulers(Observable<T> observable) {
        // Work runs on the io pool and callbacks run on the Android main thread, so they may touch
        // views.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each getter goes through create, so repeated calls return the cached proxy instead of a new
     * one.
     */
    public LoginService getLoginService() {
        return create(LoginService.class);
    }

    public UserService getUserService() {
        return create(UserService.class);
    }

    public UserProfileService getUserProfileService() {
        return create(UserProfileService.class);
    }

    public VcardOperService getCardRecService() {
        return create(VcardOperService.class);
    }

    public LectureService getLectureService() {
        return create(LectureService.class);
    }

    public ContactService getContactService() {
        return create(ContactService.class);
    }

    public LiveService getLiveService() {
        return create(LiveService.class);
    }

    public HomeService getHomeService() {
        return create(HomeService.class);
    }

    public MessageService getMessageService() {
        return create(MessageService.class);
    }

    public TagService getTagService() {
        return create(TagService.class);
    }

    public OrgService getOrgService() {
        return create(OrgService.class);
    }

    public DiscoveryService getDiscoveryService() {
        return create(DiscoveryService.class);
    }

    public StatsService getStatsService() {
        return create(StatsService.class);
    }
}
