/*
 * Gathers the home screen's network work: startup cleanup, the logged-in user's summary, the home
 * feed, audio details and likes, and the user's lectures. The home feed goes through an RxCache
 * built in the constructor with disk storage disabled, under the key Lecturer_Home. Whether the
 * cache may answer depends on which public load method was called. Each request hands its
 * Disposable to the RequestInf it was given, when that RequestInf is not null, so the caller
 * controls cancellation. fetchProfile also saves the returned user detail into the session after
 * the success callback runs.
 */
package la.xinghui.hailuo.api.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.listener.RefreshLoadListener;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;
import la.xinghui.hailuo.cache.serializer.CacheSerializer;
import la.xinghui.hailuo.cache.strategy.CachePolicy;
import la.xinghui.hailuo.entity.response.AudioDetailResponse;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.entity.ui.audio.AudioPlayerView;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.UserSessionHelper;
import la.xinghui.repository.store.RecentConversationRepository;

import okhttp3.ResponseBody;

public class MainPageModel extends BaseModel {

    private HomeService homeService;
    public long ts;
    /**
     * Stays null when the single-argument constructor is used.
     */
    public RefreshLoadListener loadListener;
    private RecentConversationRepository recentConversationTblManager;
    private RxCache rxCache;

    public MainPageModel(Context context, RefreshLoadListener loadListener) {
        super(context);
        homeService = RestClient.getInstance().getHomeService();

        RxCache.Builder builder = new RxCache.Builder();
        // Keeps a memory count of 4 with disk storage off; the disk directory below is still
        // derived per user, e.g. user id 42 gives cacheDir/data-cache-42.
        builder.setMemoryCount(4);
        builder.setDiskEnabled(false);
        builder.setDiskDir(new File(context.getCacheDir().getPath() + File.separator + ("data-cache-" + HailuoUtils.getCurrentUserId())));
        builder.setSerializer(new CacheSerializer());
        rxCache = builder.build();

        this.loadListener = loadListener;
    }

    public MainPageModel(Context context) {
        this(context, null);

    }

    @SuppressLint("CheckResult")
    public void init() {
        //上传缓存的统计数据
        StatsManager.getInstance().uploadCachedStatsData();
        //删除上次安装的apk
        AppPreferences preferences = AppPreferences.newInstance(context.getApplicationContext());
        String installApkPath = preferences.getString("LAST_INSTALL_APK_PATH");
        // Nothing is scheduled when no path was stored under LAST_INSTALL_APK_PATH.
        if (installApkPath != null) {
            // The chain is subscribed with no handlers, so the true that deleteInstallApk emits is
            // not read by anyone.
            Observable.create(emitter -> deleteInstallApk(installApkPath, emitter))
                    .delay(5, TimeUnit.SECONDS).compose(RxUtils.io_main()).subscribe();
        }
    }

    @SuppressLint("CheckResult")
    public void fetchProfile(int delay, RequestInf<AuthorizeResponse> inf) {
        // delay is given to delay() in milliseconds.
        Disposable disposable = RestClient.getInstance().getLoginService().getLoginUserSummary()
                .delay(delay, TimeUnit.MILLISECONDS)
                .compose(RxUtils.io_main())
                .subscribe(response -> onAuthorizeLoaded(inf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable e) {
                        if (inf != null) {
                            inf.loadFailed(e);
                        }
                    }
                });
        if (inf != null) {
            inf.addDispose(disposable);
        }
    }

    /**
     * loadSuccess runs before UserSessionHelper.saveUser, so the callback still sees the
     * previously saved session; if the callback throws, saveUser is skipped and the error goes to
     * the ErrorAction.
     */
    private void onAuthorizeLoaded(RequestInf inf, AuthorizeResponse response) throws Exception {
        if (inf != null) {
            inf.loadSuccess(response);
        }
        UserSessionHelper.saveUser(context, response.detail);
    }

    /**
     * Passes refresh true, which makes reqHomeData use CachePolicy.forceRefresh(); loadHomeData
     * passes false and lets CachePolicy.useCache() answer from the cache.
     */
    public void firstLoadHomeData(RequestInf<GetHomeDataResponse> inf) {
        reqHomeData(true, inf);
    }

    public void loadHomeData(RequestInf<GetHomeDataResponse> inf) {
        reqHomeData(false, inf);
    }

    /**
     * 加载主页数据
     */
    private void reqHomeData(boolean refresh, RequestInf<GetHomeDataResponse> inf) {
        // Kept as a raw Observable so the cache transformer and unwrap can change the element
        // type; the casts below restore GetHomeDataResponse.
        Observable observable = homeService.home();

        observable = observable
                .compose(rxCache.transformer("Lecturer_Home", GetHomeDataResponse.class,
                        refresh ? CachePolicy.forceRefresh() : CachePolicy.useCache()))
                .map(CacheDataUtil::unwrap)
                .map(data -> {
                    // unwrap has taken the payload out of the cache's wrapper; buildDatas prepares
                    // the response on the io thread before it reaches the main thread.
                    GetHomeDataResponse response = (GetHomeDataResponse) data;
                    response.buildDatas();
                    return response;
                });
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> inf.loadSuccess((GetHomeDataResponse) response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable e) {
                        // The shared ErrorAction handling, built with false, runs before
                        // inf.loadFailed.
                        super.onError(e);
                        inf.loadFailed(e);
                    }
                });
        inf.addDispose(disposable);
    }


    /**
     * 获取音频详情
     */
    public void getAudioDetail(String audioId, RequestInf<AudioPlayerView> inf) {
        Observable<AudioDetailResponse> observable = homeService.getAudioDetail(audioId, false);
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // Only response.detail is delivered; the rest of AudioDetailResponse is
                    // dropped.
                    inf.loadSuccess(response.detail);
                }, new ErrorAction(context, true) {
                    // This ErrorAction is built with true, unlike the home feed's false, and super
                    // still runs before loadFailed.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        inf.loadFailed(e);
                    }
                });


        inf.addDispose(disposable);
    }

    /**
     * 点赞语音
     */
    public void likeAudio(String id, RequestInf<ResponseBody> info) {
        Observable<ResponseBody> observable = homeService.likeAudio(id);
        Disposable disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(info::loadSuccess, new ErrorAction(context, true) {
                    @Override
                    public void onError(Throwable e) {
                        // ErrorAction has toasted the error before onError; info.loadFailed handles the rest.
                        info.loadFailed(e);
                    }
                });
        info.addDispose(disposable);
    }

    /**
     * 删除安装的apk
     */
    private void deleteInstallApk(String installApkPath, ObservableEmitter emitter) throws Exception {
        File file = new File(installApkPath);
        // If the file is already gone, the LAST_INSTALL_APK_PATH entry stays, and the emitter
        // neither emits nor completes.
        if (file.exists()) {
            file.delete();
            AppPreferences.newInstance(context.getApplicationContext())
                    .remove("LAST_INSTALL_APK_PATH");
            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    /**
     * 获取我的讲座
     */
    public void listMyLectures(RequestInf<HomeService.GetMyLecturesResponse> inf) {
        // Uses RestClient's home service directly instead of the homeService field.
        Observable<HomeService.GetMyLecturesResponse> observable = RestClient.getInstance().getHomeService().listMyLectures();
        Disposable disposable = observable
                .compose(RxUtils.io_main())
                .subscribe(response -> {
                    // Every callback and the disposal step check inf for null, so a caller may
                    // pass null and only trigger the request.
                    if (inf != null) {
                        inf.loadSuccess(response);
                    }
                }, new ErrorAction(this.context, false) {
                    @Override
                    public void onError(Throwable e) {
                        if (inf != null) {
                            inf.loadFailed(e);
                        }
                    }
                });
        if (inf != null) {
            inf.addDispose(disposable);
        }
    }


}
