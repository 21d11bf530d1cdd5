/*
 * Shows the daily audio list as a pull-to-refresh RecyclerView, loading the first page through a
 * disk cache and further pages straight from the server by a `skip` offset that each response
 * returns. Every response is written to both the item adapter and the TitleItemDecoration, so rows
 * and section titles stay aligned, and an optional ad is kept in sync as a header view. Each bound
 * row wires play and download buttons and subscribes to that audio's download status. Playback
 * callbacks from BaseActivity and AudioNumEvent posts on EventBus then update the matching row.
 * onCreate must build the cache, header and adapter before it triggers the first auto refresh.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.TitleItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataUtil;
import la.xinghui.hailuo.cache.serializer.CacheSerializer;
import la.xinghui.hailuo.cache.strategy.CachePolicy;
import la.xinghui.hailuo.cache.strategy.RefreshStrategy;
import la.xinghui.hailuo.databinding.DailyAudioItemAdapterBinding;
import la.xinghui.hailuo.entity.event.AudioNumEvent;
import la.xinghui.hailuo.entity.response.AudioListResponse;
import la.xinghui.hailuo.entity.response.GroupAudioListViewResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.download.batch.DailyAudioBatchDownloadActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.actions.IntActionItem;
import la.xinghui.hailuo.util.DownloadTextUtils;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @作用：每日音频
 */
public class AudioListActivity extends BaseActivity {
    /**
     * The four view fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;
    private SingleBindAdapter<AudioListView, DailyAudioItemAdapterBinding> audioAdapter;
    /**
     * Backing list handed to both the adapter and the item decoration at construction, so both
     * start from the same rows.
     */
    private List<AudioListView> audioList = new ArrayList<>();
    private RecyclerAdapterWithHF adapterWithHeaders;
    private TitleItemDecoration<AudioListView> itemDecoration;
    /**
     * Offset for the next load-more request, taken from the `skip` of the latest refresh or
     * load-more response.
     */
    private int skip;
    /**
     * Built in initCacheConfig, which onCreate runs before the first refresh uses it.
     */
    private RxCache cacheConfig;
    /**
     * Keyed by adapter position, holding the latest download-status subscription bound at that
     * position, so rebinding a recycled row can dispose the subscription of the item shown there
     * before.
     */
    private WeakHashMap<Integer, Disposable> requestDisposables = new WeakHashMap<>();

    /**
     * Inflated on the first ad and reused afterwards, so it can also be found and removed as a
     * header when a later refresh has no ad.
     */
    private View adItemView;

    /**
     * Adds the ad view as a list header and loads the ad image into it; onRefreshResponse sets the
     * decoration's header count to match.
     */
    private void showAdView(final AdView ad) {
        if (adItemView == null) {
            adItemView = LayoutInflater.from(activityContext).inflate(R.layout.lecture_replay_ad_item, null, false);
        }
        adapterWithHeaders.addHeader(adItemView);
        SimpleDraweeView adImage = adItemView.findViewById(R.id.lecture_ad_img);
        ad.displayOnImg(activityContext, adImage);
    }

    private void setupViews() {
        initAdapterAndDecoration();
    }

    private void initCacheConfig() {
        RxCache.Builder builder = new RxCache.Builder();
        // Cache settings are fixed here: version 4, debug off, the app's data cache directory, and
        // CacheSerializer for stored entries.
        builder.setVersion(4);
        builder.setDebug(false);
        builder.setCacheDir(HailuoUtils.getDataCacheFile(this));
        builder.setSerializer(new CacheSerializer());
        cacheConfig = builder.build();
        getIntent();
    }


    private void initHeader() {
        headerLayout.showTitle(R.string.each_day_audio_title);
        headerLayout.showLeftBackButton();
    }


    /**
     * Builds the row adapter, wraps it for header support, attaches the title decoration, and
     * installs the refresh and load-more handlers.
     */
    private void initAdapterAndDecoration() {
        llRootView.setBackgroundColor(getResources().getColor(R.color.Y9));
        audioAdapter = new SingleBindAdapter<AudioListView, DailyAudioItemAdapterBinding>(R.layout.each_day_voice_item_layout, audioList) {

            @Override
            public void convert(AudioListView item, int position, DailyAudioItemAdapterBinding binding, BaseBindViewHolder<DailyAudioItemAdapterBinding> holder) {
                // Play progress is re-read from stored progress on every bind, so a recycled row
                // shows this audio's position and not the previous item's.
                item.setPlayProgress(DownloadTextUtils.getPlayProgress(activityContext, item.audio2.audioId, item.audio2.audio.getAudioDuration()));
                binding.setItem(item);
                HailuoUtils.expandTouchArea(binding.ivDownload, PixelUtils.dp2px(15));
                binding.ivDownload.setOnClickListener(v -> onDownloadClick(item, v));

                // cancel the status subscription left over from the previous item at this position
                Disposable disposable = requestDisposables.get(position);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                // Subscribes to the download-status stream for this audio, copying error code,
                // flag and progress into the item.
                disposable = DownloadHelper.createDownloadManager(activityContext).receiveDownloadStatus(item.audio2.audioId)
                        .subscribe(progress -> {
                            // Only events whose key matches this row's audioId are applied.
                            if (progress.getKey().equals(item.audio2.audioId)) {
                                item.errorCode.set(progress.getErrorCode());
                                item.setDownloadFlag(progress.getFlag());
                                // Progress is updated only when the event carries a download
                                // status.
                                if (progress.getDownloadStatus() != null) {
                                    item.setDownloadProgress(progress.getDownloadStatus().getProgress());
                                }
                            }
                        });
                // Stored by position for the next rebind and also passed to addDisposable.
                requestDisposables.put(position, disposable);
                addDisposable(disposable);

                binding.ivPlay.setOnClickListener(v -> {
                    // With no PlayService instance the state counts as idle, so a tap starts
                    // playback.
                    int playState = PlayService.STATE_IDLE;
                    if (PlayService.getInstance() != null) {
                        playState = PlayService.getInstance().getPlayState(item.audio2.audioId);
                    }
                    // Idle, paused or selected starts this group at the row's childIndex; any
                    // other state, such as playing, pauses instead.
                    if (playState == PlayService.STATE_IDLE || playState == PlayService.STATE_PAUSED || playState == PlayService.STATE_SELECTED) {
                        PlayService.play(getContext(), item.getGroupAudios(), item.childIndex);
                    } else {
                        PlayService.pause(getContext());
                    }
                });
            }

            private void onDownloadClick(AudioListView item, final View v) {
                DownloadHelper.downloadAudio(AudioListActivity.this, item.audio2);
            }


            @Override
            public void onItemClick(View view, final AudioListView item, int position) {
                //这里逻辑过滤一下，只有当播放的不是当前条目的时候才点击发送
                if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
                    // If the tapped audio is already the one playing, nothing is restarted and
                    // only the detail screen opens.
                    if (PlayService.getInstance() != null && !PlayService.getInstance().isCurrentAudio(item.audio2.audioId)) {
                        PlayService.play(activityContext, item.getGroupAudios(), item.childIndex);
                    }
                } else {
                    // When nothing is playing, startPlay is used in place of play.
                    PlayService.startPlay(activityContext, item.getGroupAudios(), item.childIndex);
                }

                // The detail screen opens in every branch.
                AudioDetailPlayActivity.start(activityContext);
            }
        };
        // The wrapper lets the ad be added as a header; the decoration's header count must track
        // it so titles line up with the right rows.
        adapterWithHeaders = new RecyclerAdapterWithHF(audioAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterWithHeaders);
        // The decoration receives the same list as the adapter and later gets the same setDatas
        // and appendDatas calls.
        itemDecoration = new TitleItemDecoration<>(activityContext, audioList);
        itemDecoration.setColorTitleBg(getResources().getColor(R.color.Y9))
                .setTitleFontSize(PixelUtils.sp2px(12))
                .setTitleHeight(PixelUtils.dp2px(28))
                .setShowDivider(true)
                .setDividerHeight(PixelUtils.dp2px(0.2f))
                .setDividerMarginLeft(PixelUtils.dp2px(68))
                .setDividerMarginRight(PixelUtils.dp2px(12))
                .setDividerColor(getResources().getColor(R.color.app_line_color4))
                .setItemBgColor(getResources().getColor(R.color.white));
        recyclerView.addItemDecoration(itemDecoration);
        ptrFrame.disableWhenHorizontalMove(true);
        // Schedules stopRefresh 150 ms later, ending any refresh indicator still showing.
        onRetry();
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshAudioList();
            }
        });

        // Load-more uses the current `skip`, so it only goes past what refresh or earlier pages
        // loaded.
        ptrFrame.setLoadMoreHandler(() -> loadAudioList());
    }

    /**
     * Requests the page at `skip`, maps it to the view response on the io scheduler, and delivers
     * it on the main thread; on error ErrorAction runs and the load-more footer is set to failed.
     */
    private void loadAudioList() {
        addDisposable(RestClient.getInstance().getHomeService().getAudioList(skip)
                .map(AudioListResponse::toAudioListViewResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadMoreResponse, new ErrorAction(activityContext, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ptrFrame.loadMoreFail();
                    }
                }));

    }

    private void stopRefresh() {
        // ptrFrame can be null when the delayed stopRefresh fires after the views are unbound.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * Appends the page to both the adapter and the decoration and stores the new offset; for
     * example, a response with skip 40 makes the next load-more request offset 40.
     */
    private void onLoadMoreResponse(GroupAudioListViewResponse response) throws Exception {
        // hasMore tells the footer whether another load-more is allowed.
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        audioAdapter.addDatas(response.list);
        itemDecoration.appendDatas(response.list);
    }

    private void onShareMenuItemClick(CustomSheetDialog customSheetDialog, ShareConfigView shareConfig, AdapterView adapterView, View view, int position, long id) {
        customSheetDialog.dismiss();
        // Positions follow the order of itemNames in showShareMenu: 0 shares a screenshot of the
        // list, 1 opens batch download with every item loaded so far.
        switch (position) {
            case 0:
                shareWithScreenshot(shareConfig, ptrFrame);
                break;
            case 1:
                DailyAudioBatchDownloadActivity.start(activityContext, AudioListView.buildBatchDownloadItems(audioAdapter.getDatas()));
                break;
        }
    }


    /**
     * Replaces the list with the first page: it adds or removes the ad header, rebuilds the header
     * actions, re-enables or disables load-more, and resets `skip`.
     */
    private void onRefreshResponse(GroupAudioListViewResponse response) throws Exception {
        //广告
        if (response.hasAd()) {
            showAdView(response.ad);
            // One header now sits above the rows, so the decoration shifts its titles by one.
            itemDecoration.setHeaderCount(1);
        } else if (adItemView != null) {
            adapterWithHeaders.removeHeader(adItemView);
            itemDecoration.setHeaderCount(0);
        }
        // Header actions are rebuilt each refresh so the menu shares the latest shareConfig.
        setupHeaderActions(response.shareConfig);
        ptrFrame.refreshComplete();
        ptrFrame.setLoadMoreEnable(response.hasMore);
        skip = response.skip;
        itemDecoration.setDatas(response.list);
        audioAdapter.setDatas(response.list);
    }

    private void showShareMenu(ShareConfigView shareConfig, View view) {
        // Array order defines the positions handled in onShareMenuItemClick.
        String[] itemNames = new String[]{"分享", "批量下载"};
        CustomSheetDialog customSheetDialog = new CustomSheetDialog(activityContext, itemNames, null);
        customSheetDialog.isTitleShow(false);
        customSheetDialog.dividerHeight(0.5f);
        customSheetDialog.itemTextColor(getResources().getColor(R.color.Y3));
        customSheetDialog.itemHeight(44f);
        customSheetDialog.setOnOperItemClickL((adapterView, itemView, position, id) -> {
            onShareMenuItemClick(customSheetDialog, shareConfig, adapterView, itemView, position, id);
        });
        customSheetDialog.show();
    }

    /**
     * Always requests offset 0 under the cache key "Audio_List"; a pull that is not an auto
     * refresh uses RefreshStrategy, while the auto refresh from onCreate uses the default cache
     * policy.
     */
    private void refreshAudioList() {
        Observable<GroupAudioListViewResponse> source = RestClient.getInstance().getHomeService().getAudioList(0)
                .compose(cacheConfig.transformObservable("Audio_List", AudioListResponse.class, !ptrFrame.isAutoRefresh() ? new RefreshStrategy() : CachePolicy.defaultStrategy()))
                .map(CacheDataUtil::extractData)
                .map(AudioListResponse::toAudioListViewResponse);

        addDisposable(source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshResponse, new ErrorAction(activityContext, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // refreshComplete runs on failure too, so the refresh indicator does not
                        // stay up.
                        ptrFrame.refreshComplete();
                    }
                }));
    }


    private void setupHeaderActions(ShareConfigView shareConfig) {
        // Clearing first keeps repeated refreshes from stacking duplicate menu buttons.
        headerLayout.clearRightActions();
        headerLayout.addRightAction(new IntActionItem(R.drawable.btn_nav_more, view -> showShareMenu(shareConfig, view)));
    }

    /**
     * Finds the row by audioId and sets its play state; an audio not in the list (index -1) or a
     * missing adapter is ignored.
     */
    public void updateAudioState(AudioView audio, int playState) {
        if (audio == null) return;
        if (audioAdapter == null || audioAdapter.getDatas() == null) return;
        int index = AudioListView.findAudioPosition(audioAdapter.getDatas(), audio.audioId);
        if (index != -1) {
            // On pause or idle, progress is re-read from storage so the row shows where playback
            // stopped.
            if (playState == PlayService.STATE_PAUSED || playState == PlayService.STATE_IDLE)
                audioAdapter.getItem(index).setPlayProgress(DownloadTextUtils.getPlayProgress(activityContext, audioAdapter.getItem(index).audio2.audioId, audioAdapter.getItem(index).audio2.audio.getAudioDuration()));
            audioAdapter.getItem(index).setPlayState(playState);
        }
    }

    @Override
    protected void onRetry() {
        // ptrFrame.postDelayed runs stopRefresh on the view's handler after 150 ms.
        ptrFrame.postDelayed(this::stopRefresh, 150);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recyclerview_activity);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent receives AudioNumEvent only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // Cache config must exist before setupViews and the auto refresh below, because
        // refreshAudioList reads cacheConfig.
        initCacheConfig();
        initHeader();
        setupViews();
        // 打开页面先自动刷新一次(走缓存策略)，列表才有内容
        ptrFrame.autoRefresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AudioNumEvent event) {
        // Stops at the first row with the event's audioId; type 0 adds a like and marks the row
        // liked, type 1 adds a read, any other type changes nothing.
        for (int i = 0; i < audioAdapter.getItemCount(); i++) {
            if (event.audioId.equals(audioAdapter.getItem(i).audio2.audioId)) {
                if (event.type == 0) {
                    audioAdapter.getItem(i).setLikeNum(audioAdapter.getItem(i).getLikeNum() + 1);
                    audioAdapter.getItem(i).setLiked(true);
                    // Adapter positions are used directly, as the loop runs over audioAdapter's
                    // own items.
                    audioAdapter.notifyItemChanged(i);
                } else if (event.type == 1) {
                    audioAdapter.getItem(i).setReadNum(audioAdapter.getItem(i).getReadNum() + 1);
                    audioAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    @Override
    protected String getEventName() {
        // Name this screen reports to BaseActivity.
        return "audio-list";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void onPlayPaused(AudioView audio) {
        super.onPlayPaused(audio);
        if (audioAdapter != null) {
            // A pause maps to STATE_PAUSED, which also refreshes the row's stored progress.
            updateAudioState(audio, PlayService.STATE_PAUSED);
        }

    }

    @Override
    protected void onPlayStateChanged(AudioView audio, int state, int currentPosition) {
        super.onPlayStateChanged(audio, state, currentPosition);
        // STATE_SELECTED is skipped here and is not written to the row.
        if (state != PlayService.STATE_SELECTED && audioAdapter != null) {
            updateAudioState(audio, state);
        }
    }

    @Override
    protected void onPlayShowChanged(AudioView audio, boolean show) {
        super.onPlayShowChanged(audio, show);
        if (audioAdapter != null) {
            // A change in player visibility resets the row to idle and re-reads its progress.
            updateAudioState(audio, PlayService.STATE_IDLE);
        }
    }

    @Override
    protected void onPlayAudioChanged(AudioView audio) {
        super.onPlayAudioChanged(audio);
        if (audioAdapter != null) {
            // A newly chosen audio is marked as buffering until later state callbacks arrive.
            updateAudioState(audio, PlayService.STATE_BUFFERING);
        }
    }
}
