/*
 * Shows one category's recommended audio list under a collapsing header, keeps each row's play and
 * download state current, and starts or pauses playback through PlayService. onCreate reads the
 * category and sets up the toolbar, then bindListeners builds the list model and adapter and
 * starts the first load. requestData fills the header and the list, loadMoreData appends later
 * pages, and the reverse toggle reloads only the list. Playback callbacks from the base activity
 * update the matching row and the shared isPlayingAll flag, which updatePlayButton renders on the
 * play-all button.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.WeakHashMap;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.RecommendAudioListModel;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.databinding.RecommendAudioListBinding;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadActivity;
import la.xinghui.hailuo.util.DownloadTextUtils;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class RecommendAudioListActivity extends BaseActivity {

    @BindView(R.id.album_bg)
    SimpleDraweeView albumBg;
    @BindView(R.id.album_img)
    SimpleDraweeView albumImg;
    @BindView(R.id.album_txt_tv)
    TextView albumTxtTv;
    @BindView(R.id.album_author_info)
    TextView albumAuthorInfo;
    @BindView(R.id.play_all_img)
    ImageView playAllImg;
    @BindView(R.id.play_all_tv)
    TextView playAllTv;
    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.play_all_container)
    LinearLayout playAllContainer;
    @BindView(R.id.reverse_container)
    LinearLayout reverseContainer;
    @BindView(R.id.reverse_tv)
    TextView reverseTv;
    @BindView(R.id.reverse_img)
    ImageView reverseImg;
    @BindView(R.id.batch_download_tv)
    TextView batchDownloadTv;
    /**
     * Holds the rows shown in the list; it is wrapped by headerFooterAdapter rather than set on
     * the RecyclerView directly.
     */
    private SingleBindAdapter<AudioListView,RecommendAudioListBinding> audioAdapter;

    private RecyclerAdapterWithHF headerFooterAdapter;
    /**
     * Comes from the intent extra or the "name" query parameter and may stay null. Each playback
     * callback compares it with AudioView.category to decide whether the whole list is playing.
     */
    private String category;
    private RecommendAudioListModel listModel;
    /**
     * Stays null until a load succeeds; while null, no share item is added to the menu and item id
     * 1 is ignored.
     */
    private ShareConfigView shareConfig;
    /**
     * Null whenever the menu was built without shareConfig, so the app bar listener checks it
     * before swapping the icon.
     */
    private MenuItem shareMenuItem;

    /**
     * Remembers which toolbar style was last applied, so the offset listener restyles only when
     * alpha crosses 0.8 and not on every scroll event.
     */
    private boolean isToolbarDark;
    /**
     * True while an audio of this category is playing or buffering; updatePlayButton turns it into
     * text and animation.
     */
    private boolean isPlayingAll;

    /**
     * Taken from playAllImg's drawable in bindListeners, so the layout must give that view an
     * AnimationDrawable or the cast fails.
     */
    private AnimationDrawable playAllAnimation;

    /**
     * Maps an adapter position to the download-status subscription made when that position was
     * last bound.
     */
    private WeakHashMap<Integer, Disposable> itemDisposables = new WeakHashMap<>();

    /**
     * Must run after readCategory, because the list model is built with the category. Also calls
     * initContentViews, which starts the first load.
     */
    private void bindListeners() {
        playAllAnimation = (AnimationDrawable) playAllImg.getDrawable();
        listModel = new RecommendAudioListModel(this, this.category);
        initContentViews();
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                RecommendAudioListActivity.this.onAppBarOffsetChanged(appBarLayout, verticalOffset));
        playAllContainer.setOnClickListener(this::onPlayAllClick);
        reverseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order flag is flipped before the request; loadFailed flips it back if the
                // reload fails.
                listModel.reverse = !listModel.reverse;
                RecommendAudioListActivity.this.showProgressWithMessage("");
                // Passing true makes requestData refresh only the list and the order button,
                // leaving the header as it is.
                reloadData(true);
            }
        });
        batchDownloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until at least one row is loaded.
                if (audioAdapter == null || audioAdapter.getDatas().isEmpty()) {
                    return;
                }
                BatchDownloadActivity.start(activityContext,
                        AudioListView.buildBatchDownloadItems(audioAdapter.getDatas()));
            }
        });
    }

    /**
     * Prefers the "CATEGORY" extra and falls back to the "name" query parameter. With no intent,
     * category stays null.
     */
    private void readCategory() {
        Intent intent = getIntent();
        if (intent != null) {
            category = intent.getStringExtra("CATEGORY");
            if (category == null) {
                category = queryParams.get("name");
            }
        }
    }

    private void initToolbar() {
        setupToolbar(toolbar, false);
        titleView.setText(category == null ? "" : category);

    }

    private void initContentViews() {
        // Starts with an empty list; requestData replaces it with setDatas and loadMoreData
        // appends to it.
        audioAdapter = new SingleBindAdapter<AudioListView,RecommendAudioListBinding>(R.layout.audio_recommend_activity_item, new ArrayList<>()) {

            private void onDownloadClick(AudioListView item, View v) {
                DownloadHelper.downloadAudio(RecommendAudioListActivity.this,item.audio2);
            }

            // With no PlayService instance, the whole list is queued starting at this row.
            // Otherwise the row's state decides: idle, paused or selected plays the list from this
            // position, and any other state pauses.
            private void onItemPlayClick(AudioListView item, int position, View v) {
                if (PlayService.getInstance() == null) {
                    PlayService.startAndPlay(getContext(), AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
                    return;
                }
                int playState = PlayService.getInstance().getPlayState(item.audio2.audioId);
                if (playState == PlayService.STATE_IDLE || playState == PlayService.STATE_PAUSED || playState == PlayService.STATE_SELECTED) {
                    PlayService.playAudios(getContext(), AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
                } else {
                    PlayService.pause(getContext());
                }
            }


            @Override
            public void onItemClick(View v, AudioListView data, int position) {
                // If the service has started and this row's audio is already current, the queue is
                // left as it is. Either way, the detail player screen opens afterwards.
                if (PlayService.getInstance() != null && PlayService.getInstance().isStarted()) {
                    if(PlayService.getInstance()!=null && !PlayService.getInstance().isCurrentAudio(data.audio2.audioId)){
                        PlayService.playAudios(activityContext, AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
                    }
                } else {
                    PlayService.startAndPlay(activityContext, AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
                }
                AudioDetailPlayActivity.start(activityContext);
            }

            @Override
            public void convert(AudioListView data, int position, RecommendAudioListBinding binding, BaseBindViewHolder<RecommendAudioListBinding> holder) {
                // Reloads the saved play progress each time the row is bound, so it reflects the
                // latest position.
                data.setPlayProgress(DownloadTextUtils.getPlayProgress(activityContext, data.audio2.audioId,data.audio2.audio.getAudioDuration()));
                binding.setItem(data);
                binding.downloadBtn.setOnClickListener(v -> onDownloadClick(data, v));

                // a recycled position drops the subscription of its previous item
                Disposable lastDisposable = itemDisposables.get(position);
                // Cancels the subscription left by the item previously bound at this position, so
                // an old item no longer receives download events.
                if (lastDisposable != null && !lastDisposable.isDisposed()) {
                    lastDisposable.dispose();
                }

                Disposable recyclerAsyncLoadDisposable = DownloadHelper
                        .createDownloadManager(activityContext)
                        .receiveDownloadStatus(data.audio2.audioId)
                        .subscribe(progress -> {
                            // The error code and download flag are applied only when the event's
                            // id matches this row. Progress is applied whenever getDownloadStatus() is present.
                            if (progress.getKey().equals(data.audio2.audioId)) {
                                data.errorCode.set(progress.getErrorCode());
                                data.setDownloadFlag(progress.getFlag());
                            }
                            if (progress.getDownloadStatus() != null) {
                                data.setDownloadProgress(progress.getDownloadStatus().getProgress());
                            }
                        }
                );

                // The subscription is kept both here, for cancellation on rebind, and in the
                // activity's disposables through addDisposable.
                itemDisposables.put(position, recyclerAsyncLoadDisposable);
                addDisposable(recyclerAsyncLoadDisposable);

                binding.playBtn.setOnClickListener(v -> onItemPlayClick(data, position, v));
            }

        };
        headerFooterAdapter = new RecyclerAdapterWithHF(audioAdapter);

        // Pull-to-refresh is off and auto load-more is on, so new pages come from scrolling; the
        // refresh handler calls requestData(false).
        ptrFrame.setPullToRefresh(false);
        commonReclyerView.setLayoutManager(new LinearLayoutManager(this));
        commonReclyerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_line_height).marginResId(R.dimen.common_margin_24, R.dimen.common_margin_24)
                .colorResId(R.color.app_line_color2)
                .build());
        commonReclyerView.setAdapter(headerFooterAdapter);
        playAllContainer.setVisibility(View.GONE);
        ptrFrame.setAutoLoadMoreEnable(true);
        // The first load is a full one, so the header is filled and the play-all button becomes
        // visible on success.
        reloadData(false);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData(false);
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadMoreData);

    }

    /**
     * An offset of 0 means the header is fully expanded, so the title is hidden. Otherwise the
     * integer steps make alpha either 0 or 1. For example, offset -300 over a range of 400 gives
     * -0.75, which rounds to -1, then becomes 10, then 10/10 = 1. Offset -100 gives -0.25, which
     * rounds to 0, so alpha is 0.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        if (verticalOffset == 0) {
            titleView.setAlpha(0);
        } else {
            float alpha = Math.abs(Math.round(verticalOffset * 1.0f / totalScrollRange) * 10) / 10;
            titleView.setAlpha(alpha);
            if (alpha > 0.8) {
                if (!isToolbarDark) {
                    // Past the 0.8 threshold, the back arrow, status bar and share icon switch to
                    // their dark versions; below it, they switch back to the light ones.
                    updateToolbarStyle(false);
                    StatusBarUtils.setDarkStatusBar(this, true);
                    if (shareMenuItem != null) {
                        shareMenuItem.setIcon(R.drawable.btn_nav_share_black);
                    }
                    isToolbarDark = true;
                }
            } else {
                if (isToolbarDark) {
                    updateToolbarStyle(true);
                    StatusBarUtils.setDarkStatusBar(this, false);
                    if (shareMenuItem != null) {
                        shareMenuItem.setIcon(R.drawable.btn_nav_share_white);
                    }
                    isToolbarDark = false;
                }
            }
        }
    }

    /**
     * When the list is not already playing, it plays from the first row; otherwise it pauses the
     * current playback.
     */
    private void onPlayAllClick(View v) {
        if (!isPlayingAll) {
            if (audioAdapter != null) {
                PlayService.playAudios(activityContext, AudioListView.convertToAudioInfos(audioAdapter.getDatas()), 0);
            }
        } else {
            PlayService.pause(activityContext);
        }

    }

    private void loadMoreData() {
        listModel.loadMoreData(new RequestInf<HomeService.AudioRecommendListResponse>() {
            @Override
            public void loadSuccess(HomeService.AudioRecommendListResponse model) {
                // On success, appends the page and reports hasMore so the frame knows whether to
                // keep auto-loading. On failure, marks the load-more as failed without changing
                // the list.
                ptrFrame.loadMoreComplete(model.hasMore);
                audioAdapter.addDatas(model.list);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrame.loadMoreFail();
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    private void reloadData(boolean reverse) {
        requestData(reverse);
    }

    /**
     * onlyPlayList is true only for the reverse toggle. That path hides the progress shown by the
     * click handler and updates the order button. The false path ends a refresh and fills the
     * header. Both paths replace the whole list and reset load-more from hasMore.
     */
    private void requestData(boolean onlyPlayList) {
        listModel.loadData(new RequestInf<HomeService.AudioRecommendListResponse>() {
            @Override
            public void loadSuccess(HomeService.AudioRecommendListResponse model) {
                shareConfig = model.shareConfig;
                // Rebuilds the menu so onCreateOptionsMenu can add the share item now that
                // shareConfig may be set.
                RecommendAudioListActivity.this.invalidateOptionsMenu();
                if (onlyPlayList) {
                    hideLoading();
                    float startY;
                    float endY;
                    // The button shows the order the user can switch to next, and the image flips
                    // 360 degrees around Y: 0 to 360 when reversed, and 360 to 0 when not, over
                    // 300 ms.
                    if (listModel.reverse) {
                        startY = 0;
                        endY = 360;
                        reverseImg.setImageResource(R.drawable.icon_daily_rank_positive);
                        reverseTv.setText(getResources().getString(R.string.audio_order_txt));
                    } else {
                        startY = 360;
                        endY = 0;
                        reverseImg.setImageResource(R.drawable.icon_daily_rank_reverse);
                        reverseTv.setText(getResources().getString(R.string.audio_reverse_txt));
                    }
                    ObjectAnimator animator = ObjectAnimator.ofFloat(reverseImg, "rotationY", startY, endY).setDuration(300);
                    animator.start();
                } else {
                    playAllContainer.setVisibility(View.VISIBLE);
                    ptrFrame.refreshComplete();
                    albumTxtTv.setText(model.title);
                    albumAuthorInfo.setText(model.brief);
                    albumImg.setImageURI(model.imgUrl);
                    FrescoImageLoader.displayBlurImg(activityContext, albumBg, model.imgUrl);
                }
                audioAdapter.setDatas(model.list);
                ptrFrame.setLoadMoreEnable(true);
                ptrFrame.loadMoreComplete(model.hasMore);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                hideLoading();
                ptrFrame.refreshComplete();
                if (onlyPlayList) {
                    // Undoes the flip made in the reverse click handler, so the flag matches the
                    // list still on screen.
                    listModel.reverse = !listModel.reverse;
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    /**
     * isLight picks the white back arrow, used over the expanded header, and otherwise the dark
     * one.
     */
    private void updateToolbarStyle(boolean isLight) {
        ActionBar toolbar = this.getSupportActionBar();
        if (toolbar != null) {
            if (isLight) {
                toolbar.setHomeAsUpIndicator(R.drawable.btn_nav_back_white);
            } else {
                toolbar.setHomeAsUpIndicator(R.drawable.btn_nav_back);
            }
        }
    }

    @Override
    protected void restorePlayState(Bundle playStateBundle) {
        int playState = playStateBundle.getInt("PLAYING_STATE");
        AudioView currentAudio = playStateBundle.getParcelable("PLAYING_ITEM");
        isPlayingAll = false;
        // The list counts as playing only when the current audio belongs to this category and its
        // state is playing or buffering.
        if (currentAudio != null && category != null && category.equals(currentAudio.category) && (playState == PlayService.STATE_PLAYING || playState == PlayService.STATE_BUFFERING)) {
            isPlayingAll = true;
        }
        updatePlayButton();
    }

    public void updatePlayButton() {
        if (isPlayingAll) {
            playAllTv.setText(getString(R.string.in_playing_txt));
            // Checks isRunning before swapping the drawable and starting the animation, so
            // repeated calls do not restart it.
            if (!playAllAnimation.isRunning()) {
                playAllImg.setImageDrawable(playAllAnimation);
                playAllAnimation.start();
            }
        } else {
            playAllTv.setText(getString(R.string.play_all_txt));
            playAllImg.setImageResource(R.drawable.icon_daily_allplay);
            if (playAllAnimation.isRunning()) {
                playAllAnimation.stop();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, since the base class reads the flag during creation.
        floatPlayerEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_audios_activity);
        ButterKnife.bind(this);
        StatusBarUtils.setTransparentWithToolbar(this, llContent, toolbar);
        readCategory();
        initToolbar();
        bindListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shareConfig != null) {
            // Item id 1 is what onOptionsItemSelected matches to share a screenshot taken from the
            // app bar.
            shareMenuItem = menu.add(Menu.NONE, 1, 1, null);
            shareMenuItem.setIcon(R.drawable.btn_nav_share_white);
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1 && shareConfig != null) {
            shareWithScreenshot(shareConfig, appBar);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPlayPaused(AudioView audio) {
        super.onPlayPaused(audio);
        if (audioAdapter != null) {
            updateItemPlayState(audio, PlayService.STATE_PAUSED);
        }
        if (audio != null && category != null && category.equals(audio.category)) {
            isPlayingAll = false;
        }
        updatePlayButton();
    }

    /**
     * Looks up the row by audioId; -1 means the audio is not in this list and nothing changes. For
     * paused or idle states, the row's saved play progress is reloaded before the new state is
     * set.
     */
    public void updateItemPlayState(AudioView audio, int playState) {
        if (audio != null && audioAdapter != null && audioAdapter.getDatas() != null) {
            int position = AudioListView.findAudioPosition(audioAdapter.getDatas(), audio.audioId);
            if (position != -1) {
                if (playState == PlayService.STATE_PAUSED || playState == PlayService.STATE_IDLE) {
                    audioAdapter.getItem(position).setPlayProgress(
                            DownloadTextUtils.getPlayProgress(activityContext, audioAdapter.getItem(position).audio2.audioId, audioAdapter.getItem(position).audio2.audio.getAudioDuration())
                    );
                }
                audioAdapter.getItem(position).setPlayState(playState);
            }
        }
    }

    @Override
    protected void onPlayStateChanged(AudioView audio, int state, int currentPosition) {
        super.onPlayStateChanged(audio, state, currentPosition);
        // STATE_SELECTED is ignored entirely. Any other state updates the row and marks the list
        // as playing when the audio is from this category.
        if (state != PlayService.STATE_SELECTED) {
            if (audioAdapter != null) {
                updateItemPlayState(audio, state);
            }

            if (audio != null && category != null && category.equals(audio.category)) {
                isPlayingAll = true;
            }
            updatePlayButton();
        }
    }

    @Override
    protected void onPlayShowChanged(AudioView audio, boolean shown) {
        super.onPlayShowChanged(audio, shown);
        if (audioAdapter != null) {
            // When player visibility changes, the row is reset to idle and the play-all button is
            // cleared for this category.
            updateItemPlayState(audio, PlayService.STATE_IDLE);
        }
        if (audio != null && category != null && category.equals(audio.category)) {
            isPlayingAll = false;
        }
        updatePlayButton();
    }

    @Override
    protected void onPlayAudioChanged(AudioView audio) {
        // A new audio from this category counts as playing all, and its row shows buffering until
        // a later state change arrives.
        if (audio != null && category != null && category.equals(audio.category)) {
            isPlayingAll = true;
        }
        if (audioAdapter != null) {
            updateItemPlayState(audio, PlayService.STATE_BUFFERING);
        }
        updatePlayButton();
    }
}
