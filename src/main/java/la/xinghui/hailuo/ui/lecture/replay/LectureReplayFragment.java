/*
 * Shows a lecture's replay audio as a pull-to-refresh list with a header, an optional ad footer
 * and an optional further-reading footer, plus a bottom bar that opens the lecture rating page.
 * onActivityCreated prepares the reading footer and the bottom bar, then initExtensiveReading
 * builds the list and schedules an auto refresh. Each refresh runs loadAudios, which maps the
 * response through toReplayData and passes the result to bindData. Rows follow download state
 * through per-position subscriptions and play state through AudioStateUpdateEvent; both write into
 * the AudioListView items the rows are bound to.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.databinding.LectureReplayItemBinding;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureRateCompletedEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.hailuo.util.DownloadTextUtils;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

public class LectureReplayFragment extends BaseLectureFragment {

  @BindView(R.id.replay_list_view)
  RecyclerView replayListView;
  @BindView(R.id.replay_ptr_frame)
  PtrClassicFrameLayout replayPtrFrame;
  @BindView(R.id.rating_btn)
  TextView ratingBtn;
  @BindView(R.id.replay_bottom_bar)
  FrameLayout replayBottomBar;

  /**
   * Row adapter holding the AudioListView items; adapterWithHeader wraps it and owns the header,
   * the empty view and the footers.
   */
  private SingleBindAdapter<AudioListView, LectureReplayItemBinding> audioAdapter;

  private RecyclerAdapterWithHF adapterWithHeader;


  private View headerView;
  private View emptyView;

  /**
   * Live download-state subscription per adapter position, so rebinding a position can dispose the
   * old one before starting another.
   */
  private WeakHashMap<Integer, Disposable> downloadSubscriptions = new WeakHashMap<>();

  private View adView;

  /**
   * Guards the bottom space so that bindData adds it on the first successful load only, not on
   * every refresh.
   */
  private boolean hasInitialized = false;

  /**
   * Non-null only when the lecture has readings; bindData checks it before touching
   * extensiveViewHolder.
   */
  private View extensiveReadingView;

  private ExtensiveViewHolder extensiveViewHolder;

  /**
   * Stores the lecture under the "LECTURE_DATA" argument key.
   */
  public static LectureReplayFragment newInstance(LectureDetailView lectureDetailView) {
    LectureReplayFragment f = new LectureReplayFragment();
    Bundle args = new Bundle();
    args.putParcelable("LECTURE_DATA", lectureDetailView);
    f.setArguments(args);
    return f;
  }

  /**
   * One inflated ad view is reused across refreshes; its click listener is pointed at the latest
   * data before it is added as a footer.
   */
  private void bindAdView(@NonNull ReplayData replayData) {
    if (adView == null) {
      adView = LayoutInflater.from(activity).inflate(R.layout.lecture_replay_ad_item, null, false);
    }
    adView.setOnClickListener(v->onAdClicked(replayData, v));
    adapterWithHeader.addFooter(adView);
    int adWidth = replayData.adInfo.image.getImageWidth();
    int adHeight = replayData.adInfo.image.getImageHeight();
    SimpleDraweeView adImg = (SimpleDraweeView) adView.findViewById(R.id.lecture_ad_img);
    // Target width is the screen width minus 30dp of margin.
    int width = ScreenUtils.getScreenWidth(activity) - PixelUtils.dp2px(30);
    // A zero height means the size is unknown, so the loader sizes the image from its own ratio.
    // Otherwise height = width / (adWidth / adHeight): a width of 990px with a 750x300 image gives
    // 990 / 2.5 = 396px.
    if (adHeight == 0) {
      FrescoImageLoader.displayImageWithOriginRatio(adImg, replayData.adInfo.image.url, width);
    } else {
      adImg.getLayoutParams().height = (int) (width / ((adWidth * 1f) / adHeight));
      adImg.setImageURI(replayData.adInfo.image.url);
    }
  }

  @Override
  protected void loadData() {
    loadAudios();
  }

  /**
   * Hosts and speakers get the bar hidden, and everyone else sees it; the rating button text is
   * still chosen from isRate.
   */
  private void updateBottomBar(LectureDetailView lectureDetailView) {
    if (lectureDetailView.isHostOrSpeaker()) {
      replayBottomBar.setVisibility(View.GONE);
      if (lectureDetailView.isRate) {
        ratingBtn.setText("查看我的评价");
      } else {
        ratingBtn.setText("评价本课程");
      }
    } else {
      replayBottomBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The readings footer is inflated and bound only when the lecture has readings.
   * initExtensiveReading runs even when lectureDetail is null.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (lectureDetail != null) {
      if (lectureDetail.readings != null && !lectureDetail.readings.isEmpty()) {
        extensiveViewHolder = new ExtensiveViewHolder();
        extensiveReadingView = LayoutInflater.from(activity).inflate(R.layout.replay_extensive_reading_view, null, false);
        ButterKnife.bind(extensiveViewHolder, extensiveReadingView);
      }
      updateBottomBar(this.lectureDetail);
    }
    initExtensiveReading();
  }

  @NonNull
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_lecture_replay, container, false);
    // Bind the views.
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Ignored until initReplayList has created the adapter.
   */
  @Subscribe()
  public void onEvent(AudioStateUpdateEvent event) {
    if (audioAdapter != null) {
      updatePlayState(event.audioInfo, event.playState);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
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
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    showMessage(PixelUtils.dp2px(52));
  }


  /**
   * Only the lecture shown here is updated; rating events for other lectures are ignored.
   */
  @Subscribe
  public void onEvent(LectureRateCompletedEvent event) {
    if (lectureId != null && lectureId.equals(event.lectureId)) {
      lectureDetail.isRate = true;
      ratingBtn.setText("查看我的评价");
    }
  }

  /**
   * Must run before autoRefresh, because a pull calls loadAudios and its results go into the
   * adapters made here.
   */
  private void initReplayList() {
    replayPtrFrame.disableWhenHorizontalMove(true);
    replayPtrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        loadAudios();
      }
    });
    audioAdapter = new SingleBindAdapter<AudioListView, LectureReplayItemBinding>(R.layout.lecture_repay_audio_item, new ArrayList<>()) {
      @Override
      public void convert(AudioListView audioInfo, int position, @NonNull LectureReplayItemBinding itemBinding, @NonNull BaseBindViewHolder<LectureReplayItemBinding> holder) {
        // Play progress is re-read from stored progress on every bind, using the audio's id and
        // duration.
        audioInfo.setPlayProgress(DownloadTextUtils.getPlayProgress(activity, audioInfo.audio2.audioId,
            audioInfo.audio2.audio.getAudioDuration()));
        itemBinding.setItem(audioInfo);
        HailuoUtils.expandTouchArea(itemBinding.downloadBtn, PixelUtils.dp2px(15));
        itemBinding.downloadBtn.setOnClickListener((v) -> onDownloadClick(itemBinding, audioInfo, v));
        // Disposing the old subscription for this position first means at most one download
        // observer per position keeps writing to a row.
        Disposable subscription = downloadSubscriptions.get(position);
        if (subscription != null && !subscription.isDisposed()) {
          subscription.dispose();
        }
        subscription = DownloadHelper.getInstance(activity).observeDownloadState(audioInfo.audio2.audioId)
            .subscribe(downloadProgress -> {
              // The error code and flag come only from progress whose id matches this row's audio;
              // the percent is applied whenever progress is present.
              if (downloadProgress.getId().equals(audioInfo.audio2.audioId)) {
                audioInfo.errorCode.set(downloadProgress.getErrorCode());
                audioInfo.setDownloadFlag(downloadProgress.getDownloadFlag());
              }
              if (downloadProgress.getProgress() != null) {
                audioInfo.setDownloadProgress(downloadProgress.getProgress().getPercent());
              }
            });
        downloadSubscriptions.put(position, subscription);
        // Also registered with disposableManager, so it is tracked with the fragment's other
        // subscriptions.
        disposableManager.add(subscription);

        itemBinding.playBtn.setOnClickListener((v) -> onPlayClick(audioInfo, position, v));
      }

      // Plays the whole list from this row when the control state is 0, 3 or 4, or when no
      // PlayService instance exists (the state stays 0). Any other state pauses.
      private void onPlayClick(AudioListView itemInfo, int position, View v) {
        int playControlState = 0;
        if (PlayService.getInstance() != null) {
          playControlState = PlayService.getInstance().getPlayControlState(itemInfo.audio2.audioId);
        }
        if (playControlState == 0 || playControlState == 3 || playControlState == 4) {
          PlayService.play(getContext(), AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
        } else {
          PlayService.pause(getContext());
        }

      }

      @Override
      public void onItemClick(View view, AudioListView itemInfo, int position) {
        if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
          AudioListView audioListView = audioAdapter.getItem(position);
          if (PlayService.getInstance() != null && !(PlayService.getInstance().isCurrentAudio(audioListView.audio2.audioId))) {
            PlayService.play(activity, AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
          }
        } else {
          PlayService.startPlay(activity, AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
        }
        AudioDetailPlayActivity.start(activity);
      }

      // Taps are ignored while the download button is not visible.
      private void onDownloadClick(LectureReplayItemBinding itemBinding, AudioListView listView, View v) {
        if (itemBinding.downloadBtn.getVisibility() == View.VISIBLE) {
          DownloadHelper.downloadAudio(baseActivity, listView.audio2);
        }
      }
    };
    adapterWithHeader = new RecyclerAdapterWithHF(audioAdapter);
    headerView = LayoutInflater.from(activity).inflate(R.layout.lecture_replay_header_view, null);
    emptyView = LayoutInflater.from(activity).inflate(R.layout.lecture_replay_empty_item, null);
    replayListView.setLayoutManager(new LinearLayoutManager(activity));
    // Position 0 gets no divider; each later row gets a 0.5dp line with 24dp margins on both
    // sides.
    replayListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
        .sizeProvider((position, adapter) -> {
          if (position == 0) {
            return 0;
          }
          return PixelUtils.dp2px(0.5f);

        })
        .marginResId(R.dimen.common_margin_24, R.dimen.common_margin_24)
        .colorResId(R.color.app_line_color2)
        .build());
    replayListView.setAdapter(adapterWithHeader);

  }

  /**
   * Also builds the replay list and schedules autoRefresh 100ms later, which fires the PtrHandler
   * and so loadAudios.
   */
  private void initExtensiveReading() {
    showMessage(PixelUtils.dp2px(52));
    if (extensiveViewHolder != null) {
      extensiveViewHolder.extensiveReadingRv.setNestedScrollingEnabled(false);
      extensiveViewHolder.extensiveReadingRv.setLayoutManager(new LinearLayoutManager(activity));
      extensiveViewHolder.extensiveReadingRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
          .colorResId(R.color.transparent)
          .size(PixelUtils.dp2px(28))
          .build());
    }
    initReplayList();
    replayPtrFrame.postDelayed(() -> autoRefresh(), 100);
  }

  private void onAdClicked(@NonNull ReplayData replayData, View view) {
    SysUtils.sendUrlIntent(activity, replayData.adInfo.url);
  }

  /**
   * Skips the call if the views were unbound before the delayed call ran.
   */
  private void autoRefresh() {
    if (replayPtrFrame != null) {
      replayPtrFrame.autoRefresh(true);
    }
  }

  private void onBottomBarClick(View view) {
    // The rating page URL is formed by inserting lectureId into the lectureRateUrl pattern.
    String url = String.format(AppConstants.WebUrls.lectureRateUrl, lectureId);
    SysUtils.sendUrlIntent(activity, url);
  }

  /**
   * Wraps each AudioView in an AudioListView. A null list gives an empty list, which bindData
   * shows as the empty view. Readings come from lectureDetail, not from the response.
   */
  private ReplayData toReplayData(LectureService.ListAudioResponse listAudioResponse) throws Exception {
    ReplayData replayData = new ReplayData();
    replayData.audioList = new ArrayList<>();
    if (listAudioResponse.list2 != null) {
      for (AudioView information : listAudioResponse.list2) {
        AudioListView audioListView = new AudioListView();
        audioListView.audio2 = information;
        replayData.audioList.add(audioListView);
      }
    }
    replayData.adInfo = listAudioResponse.ad;
    if (lectureDetail != null) {
      replayData.readings = lectureDetail.readings;
    }

    return replayData;
  }

  private void bindData(ReplayData replayData) throws Exception {
    // The bottom bar becomes clickable only once data has arrived.
    replayBottomBar.setOnClickListener(this::onBottomBarClick);
    // Ends the refresh animation before the adapters change.
    replayPtrFrame.refreshComplete();
    // On an empty result, the empty view becomes the header and the adapter's existing data is
    // left as it is. A later non-empty result takes the empty view away again.
    if (replayData.audioList.isEmpty()) {
      adapterWithHeader.addHeader(emptyView);
    } else {
      adapterWithHeader.removeHeader(emptyView);
      adapterWithHeader.addHeader(headerView);
      audioAdapter.setDatas(replayData.audioList);
    }
    // The ad footer is shown only when both the ad and its image are present.
    if (replayData.adInfo != null && replayData.adInfo.image != null) {
      bindAdView(replayData);
    }
    // The readings footer needs both the inflated view and readings in the data; a new item
    // adapter is set on each refresh.
    if (extensiveReadingView != null) {
      List<FurtherReadingView> furtherReadingViews = replayData.readings;
      if (furtherReadingViews != null) {
        // bind data.
        ExtensiveReadingItemAdapter adapter = new ExtensiveReadingItemAdapter(activity, furtherReadingViews);
        extensiveViewHolder.extensiveReadingRv.setAdapter(adapter);
        adapterWithHeader.addFooter(extensiveReadingView);
      }
    }

    if (!hasInitialized) {
      adapterWithHeader.addBottomSpace(activity, Gravity.BOTTOM);
      hasInitialized = true;
    }
  }

  /**
   * Errors only end the refresh so the header stops spinning; the disposable joins
   * disposableManager with the rest.
   */
  private void loadAudios() {
    Disposable disposable = RestClient.getInstance().getLectureService().getHistoryAudios(lectureId)
        .map(replayData -> toReplayData(replayData))
        .compose(RxUtils.io_main())
        .subscribe(replayData -> bindData(replayData), new ErrorAction(activity) {
          @Override
          public void onError(Throwable e) {
            replayPtrFrame.refreshComplete();
          }
        });
    disposableManager.add(disposable);

  }


  /**
   * Finds the row by audio id and ignores audio that is not in the list (-1). For states 3 and 0,
   * the stored play progress is re-read before the state is set on the item.
   */
  public void updatePlayState(AudioView rsp, int state) {
    if (rsp != null && audioAdapter != null && audioAdapter.getDatas() != null) {
      int pos = AudioListView.findAudioPosition(audioAdapter.getDatas(), rsp.audioId);
      if (pos != -1) {
        if (state == 3 || state == 0) {
          audioAdapter.getItem(pos)
              .setPlayProgress(DownloadTextUtils.getPlayProgress(activity, audioAdapter.getItem(pos)
                  .audio2.audioId,
                  audioAdapter.getItem(pos).audio2.audio.getAudioDuration()));
        }
        audioAdapter.getItem(pos).setPlayState(state);
      }
    }
  }

  /**
   * One refresh's result: the rows, an optional ad and the lecture's readings.
   */
  private static class ReplayData {
    public List<AudioListView> audioList;
    public AdView adInfo;
    public List<FurtherReadingView> readings;
  }

  /**
   * Binding target for the readings layout, holding its inner list.
   */
  static class ExtensiveViewHolder {
    @BindView(R.id.extensive_reading_rv)
    RecyclerView extensiveReadingRv;
  }
}
