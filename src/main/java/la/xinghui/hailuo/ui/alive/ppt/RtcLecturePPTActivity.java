/*
 * Shows a lecture's slide images full-screen in landscape, with a swipeable pager, a horizontal
 * thumbnail strip, a page indicator and, for ended lectures with audio, a player bound to
 * AudioPlayService. onCreate reads the parcelable data from the intent and then runs initFromData,
 * initHeader, initAudioPlayer, initLayout and bindListeners, in that order. Pager selection,
 * thumbnail taps and scrollToPage keep the pager, the strip and the indicator on the same index,
 * and when the lecture is not muted each page change is posted on EventBus. Service callbacks
 * drive the seek bar, the time labels and the play button through the shared fields isPlaying and
 * currentAudio. Sync events received from EventBus can append slides to pptViews or jump to an
 * existing one while the screen is open.
 */
package la.xinghui.hailuo.ui.alive.ppt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.widget.HackyViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;
import com.yunji.imageselector.view.photodraweeview.PhotoDraweeView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.AudioPlayService;
import la.xinghui.hailuo.media.AudioPlaybackCallback;
import la.xinghui.hailuo.ui.alive.model.RtcLecturePptData;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.lecture.barrage.BarrageAdapter;
import la.xinghui.hailuo.ui.lecture.view.AudioPlaySettingView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.danmu.ui.BarrageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Start it through launchWithData so the intent carries the data under LECTURE_PPT_DATA; the
 * annotated views are bound by ButterKnife in onCreate and stay null until then.
 */
public class RtcLecturePPTActivity extends BaseActivity {
  @BindView(R.id.imgs_poster_icon)
  SimpleDraweeView imgsPosterIcon;
  @BindView(R.id.imgs_view_pager)
  HackyViewPager imgsViewPager;
  @BindView(R.id.lecture_barrage_view)
  BarrageView barrageView;
  @BindView(R.id.history_rv)
  RecyclerView historyRv;
  @BindView(R.id.fr_bottom_layout) FrameLayout frBottomLayout;
  @BindView(R.id.s_page_indicator)
  RoundTextView sPageIndicator;
  @BindView(R.id.play_setting_view)
  AudioPlaySettingView playSettingView;
  @BindView(R.id.rf_play_setting) RoundFrameLayout rfPlaySetting;
  @BindView(R.id.iv_play)
  ImageView ivPlay;
  @BindView(R.id.rf_danmu) RoundFrameLayout rfDanmu;
  @BindView(R.id.seekBar)
  SeekBar seekBar;
  @BindView(R.id.curr_time)
  TextView currTime;
  @BindView(R.id.total_time)
  TextView totalTime;
  @BindView(R.id.player_controller_bar) RoundConstrainLayout playerControllerBar;
  @BindView(R.id.right_danmu_space) Space rightDanmuSpace;
  @BindView(R.id.forward_15s_img)
  ImageView forward15sImg;
  @BindView(R.id.backward_15s_img) ImageView backward15sImg;
  @BindView(R.id.headerLayout) HeaderLayout headerLayout;
  @BindView(R.id.audio_loading_pb) CircularProgressBar audioLoadingPb;
  private BarrageAdapter lecturePlaybackHelper;
  @BindView(R.id.rf_ppt_space) Space rightPptSpace;
  @BindView(R.id.ppt_fold_group) View pptFoldGroup;
  @BindView(R.id.fold_icon) ImageView foldIcon;
  @BindView(R.id.fold_tv) TextView foldTv;
  @BindView(R.id.rf_ppt_download) RoundFrameLayout rfPptDownload;
  @BindView(R.id.fr_content) View frContent;
  @BindView(R.id.ll_right_actions) LinearLayout llRightActions;
  @BindView(R.id.lp_danmu_icon) ImageView lpDanmuIcon;
  /**
   * Created only when initAudioPlayer gets past its early return, so it stays null for live
   * lectures or lectures without audio; onDestroy checks it before unbinding.
   */
  private ServiceConnection serviceConnection = null;

  /**
   * Overridden with an empty body; onCreate makes the status bar translucent itself through
   * StatusBarUtils.
   */
  @Override protected void initStatusBar() {
  }

  /**
   * Builds one zoomable page per slide from the photo_item layout, and a tap on any page toggles
   * the header and bottom bars.
   */
  private class PptPagerAdapter extends QuickPagerAdapter<RTCLecturePPTView> {

    public PptPagerAdapter(Context context, List<RTCLecturePPTView> urls ) {
      super(context, R.layout.photo_item, urls);
    }

    /**
     * The tap coordinates are ignored; any tap on a page only flips the bars.
     */
    private void toggleBarsOnTap(View view, float x, float y) {
      toggleHeaderVisibility();
    }

    @Override
    protected void convert(ItemViewHelper helper, RTCLecturePPTView item ) {
      PhotoDraweeView photoDraweeView = (PhotoDraweeView)helper.findView(R.id.photo_view);
      // Lets the ViewPager take over the swipe once a zoomed image is dragged to its edge, so
      // paging still works while zoomed in.
      photoDraweeView.setAllowParentInterceptOnEdge(true);
      Uri uri = Uri.parse(item.url);
      photoDraweeView.setPhotoUri(uri);
      photoDraweeView.setOnPhotoTapListener((view, x, y) -> toggleBarsOnTap(view, x, y));
    }

  }

  /**
   * Zero-based index of the slide on screen, -1 until initFromData copies the start position; the
   * indicator shows it plus one, so index 2 of 10 slides reads 3/10.
   */
  protected int currentPage = -1;
  private PptPagerAdapter pagerAdapter;
  /**
   * Starts as the position from the data and is then overwritten by scrollToPage on every page
   * change.
   */
  private int initialPage = -1;

  // udpate on create
  private List<RTCLecturePPTView> pptViews;
  private List<RTCPPTStampView> stampViews;
  private RtcLecturePptItemAdapter historyAdapter;
  private LinearLayoutManager historyLayoutManager;
  private RtcLecturePptData pptData;
  /**
   * Decides whether a tap on the play button sends pause or play; set by the playback callbacks
   * and by restorePlayState.
   */
  private boolean isPlaying = false;
  private AudioPlayService.PlayBinder playService = null;
  private AudioPlaybackCallback audioPlaybackCallback;
  /**
   * Track reported by the service; all seek and skip math divides by its duration, so those
   * actions only run while it is non-null.
   */
  private AudioView currentAudio = null;
  /**
   * True while the bottom thumbnail strip is hidden; the fold icon and text follow it.
   */
  private boolean isFolded = true;

  /**
   * Runs last in onCreate, after setupPlayerViews, because the page listener calls scrollToPage,
   * which needs historyLayoutManager and historyAdapter to exist.
   */
  private void bindListeners() {
    pptFoldGroup.setOnClickListener(v -> toggleFold(v));
    imgsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
      @Override public void onPageSelected(int position) {
        // Swipes, thumbnail taps and sync events all end up here, so the indicator and the strip
        // follow every change of page.
        currentPage = position;
        updatePageIndicator();
        scrollToPage(position);
        // Only when the lecture is not muted is the new position broadcast with the lecture id, an
        // empty id standing in when the data is null.
        if (!pptData.muted)
          EventBus.getDefault().post(new ChangePptPosFromFullPageEvent(pptData == null ? "": pptData.lectureId, position));
      }
      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    rfPlaySetting.setOnClickListener(v -> showPlaySettings(v));
    playSettingView.setOnPlaySpeedChangedListener(mode -> setPlaySpeed(mode));

  }

  /**
   * Sets up playback only for ended lectures that carry audio; otherwise it returns before any
   * listener is set or the service is bound, so playService stays null and seek and speed actions
   * skip the service.
   */
  private void initAudioPlayer() {
    if (pptData == null || !pptData.isEnded || pptData.audio == null)
      return;
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (currentAudio != null) {
          // Moves only the time label while dragging; with a max of 1000 and a 600000 ms track,
          // progress 250 shows 150000 ms.
          float percent = progress * 1.0f / seekBar.getMax();
          long newTime = (long) (currentAudio.audio.getAudioDuration() * percent);
          currTime.setText(DateUtils.milliSecondsToFormatTimeString(newTime));
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        if (playService != null && currentAudio != null) {
          // Playback is held while the thumb is dragged, and the actual seek is issued once on
          // release.
          playService.suspendPlayback();
        }
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        if (playService != null && currentAudio != null) {
          // Turns the released progress back into milliseconds as duration times progress over
          // max, the inverse of timeToProgress.
          playService.seekTo((int) (currentAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1.0f / seekBar.getMax())));
        }
      }
    });
    audioPlaybackCallback = new AudioPlaybackCallback() {

      @Override
      public void onLikeStateChanged(boolean like, boolean favorite) {
        // empty
      }

      @Override
      public void onPaused(AudioView audio) {
        isPlaying = false;
        ivPlay.setSelected(false);
      }

      @Override
      public void onPlaybackFinished(AudioView audioView, boolean userAction) {
        // Stops the spinner if it is still showing when playback ends, so it never stays visible
        // after the track is done.
        if (audioLoadingPb.getVisibility() == View.VISIBLE) {
          audioLoadingPb.progressiveStop();
          audioLoadingPb.setVisibility(View.GONE);
        }
        isPlaying = false;
        ivPlay.setSelected(false);
        currTime.setText(DateUtils.milliSecondsToFormatTimeString(0));
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        // Clearing the track makes the skip buttons and seek bar drags do nothing until the next
        // onPreparing supplies one.
        currentAudio = null;
      }

      @Override
      public void onPreparing(AudioView audio, int position) {
        currentAudio = audio;
        if (audio != null) {
          totalTime.setText(DateUtils.milliSecondsToFormatTimeString(audio.audio.getAudioDuration()));
          currTime.setText(DateUtils.milliSecondsToFormatTimeString(position));
          // A zero duration skips the seek bar update, so timeToProgress never divides by zero
          // here.
          if (audio.audio.getAudioDuration() != 0) {
            seekBar.setProgress(timeToProgress(position));
            seekBar.setSecondaryProgress(0);
          }
        }

        audioLoadingPb.setVisibility(View.VISIBLE);
        ivPlay.setSelected(false);
        // The play button is disabled while preparing and is re-enabled in the other branch of
        // onPlayStateChanged.
        ivPlay.setEnabled(false);
      }

      @Override
      public void onBufferingUpdate(int progress) {
        // The service value is multiplied by ten before it becomes secondary progress, so 37
        // becomes 370; a zero value is ignored and leaves the buffered bar as it was.
        if (progress != 0)
          seekBar.setSecondaryProgress(progress*10);
      }

      @Override
      public void onPlayStateChanged(AudioView audio, int position, int state) {
        // State 4 only refreshes the labels and the thumb and records the track; every other state
        // is treated as playback running, which hides the spinner and re-enables a selected play
        // button.
        if (state == 4) {
          if (audio != null) {
            totalTime.setText(DateUtils.milliSecondsToFormatTimeString(audio.audio.getAudioDuration()));
            currTime.setText(DateUtils.milliSecondsToFormatTimeString(position));
            seekBar.setProgress(timeToProgress(position));
            seekBar.setSecondaryProgress(0);
          }
          currentAudio = audio;
        } else {
          isPlaying = true;
          audioLoadingPb.progressiveStop();
          audioLoadingPb.setVisibility(View.GONE);
          ivPlay.setSelected(true);
          ivPlay.setEnabled(true);
        }
      }

      @Override
      public void onProgressUpdated(AudioView audio, int position) {
        // The thumb moves only when the track has a non-zero duration, but the time label is
        // updated on every tick.
        if (audio != null && audio.audio.getAudioDuration() != 0) {
          seekBar.setProgress(timeToProgress(position));
        }
        currTime.setText(DateUtils.milliSecondsToFormatTimeString(position));
      }
    };

    // On connect it registers the callback and restores the UI from the service's current playback
    // bundle, so reopening the screen during playback shows the right state.
    serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        playService = (AudioPlayService.PlayBinder) service;
        playService.addListener(audioPlaybackCallback);
        restorePlayState(playService.getPlaybackInfo());
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        invalidateOptionsMenu();
        if (playService != null) {
          playService.removeListener(audioPlaybackCallback);
        }
      }
    };
    // BIND_AUTO_CREATE starts the service if it is not running; the binding is released in
    // onDestroy.
    final Intent audioServiceIntent = new Intent(this, AudioPlayService.class);
    bindService(audioServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

  }

  /**
   * Converts milliseconds to seek bar units as position over duration times max; 90000 ms of a
   * 360000 ms track with a max of 1000 gives 250, and with no current track the result is 0.
   */
  private int timeToProgress(long position) {
    if (currentAudio != null && currentAudio.audio != null) {
      return (int) (position * 1.0f / currentAudio.audio.getAudioDuration() * seekBar.getMax());
    }
    return 0;
  }

  /**
   * The extra key must match the one onCreate reads back with getParcelableExtra.
   */
  public static void launchWithData(Context context, RtcLecturePptData pptData) {
    Intent intent = new Intent(context, RtcLecturePPTActivity.class);
    intent.putExtra("LECTURE_PPT_DATA", pptData);
    context.startActivity(intent);
  }

  private void handleLectureMessage(AVIMLectureInstantMessage message) {
    message.getCategory();
  }

  /**
   * The download button, the fold controls, the danmu button and the barrage view are hidden in
   * every case, so both spacers at the end are hidden too; only the play settings button and the
   * controller bar depend on isEnded.
   */
  private void updateControlVisibility() {

    rfPptDownload.setVisibility(View.GONE);
    pptFoldGroup.setVisibility(View.GONE);
    foldIcon.setVisibility(View.GONE);
    foldTv.setVisibility(View.GONE);
    // The strip's visibility follows isFolded directly, with no animation; toggleFold animates
    // later changes.
    if (isFolded) {
      frBottomLayout.setVisibility(View.GONE);
    } else {
      frBottomLayout.setVisibility(View.VISIBLE);
    }

    if (pptData.isEnded) {
      rfPlaySetting.setVisibility(View.VISIBLE);
      playerControllerBar.setVisibility(View.VISIBLE);
      rfDanmu.setVisibility(View.GONE);

      // Folded means the icon at 180 degrees with the fold text, open means 0 degrees with the
      // unfold text; toggleFold animates between the same two states.
      if (isFolded) {
        foldIcon.setRotation(180);
        foldTv.setText(R.string.fold_ppt_text);
      } else {
        foldIcon.setRotation(0);
        foldTv.setText(R.string.unfold_ppt_text);
      }

      barrageView.setVisibility(View.GONE);
    } else {
      rfPlaySetting.setVisibility(View.GONE);
      playerControllerBar.setVisibility(View.GONE);
      rfDanmu.setVisibility(View.GONE);
      barrageView.setVisibility(View.GONE);
    }

    if (rfPptDownload.getVisibility() == View.GONE)
      rightPptSpace.setVisibility(View.GONE);

    if (rfDanmu.getVisibility() == View.GONE)
      rightDanmuSpace.setVisibility(View.GONE);
  }

  /**
   * Copies the start position into both page fields so the pager, the strip and the indicator
   * begin on the same slide.
   */
  private void initFromData() {
    pptViews = pptData.ppts;
    stampViews = pptData.pptStamps;
    initialPage = pptData.position;
    if (pptViews != null && initialPage >= 0 && initialPage < pptViews.size()) {
      String curPptId = pptData.ppts.get(initialPage).pptId;
    }
    currentPage = initialPage;
    // The strip starts open only for a muted lecture that has not ended: isEnded false and muted
    // true gives false, and any other pair gives true.
    isFolded = pptData.isEnded || !pptData.muted;
  }

  private void initHeader() {
    headerLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
    headerLayout.prepareLayout();
    headerLayout.setBackIcon(R.drawable.btn_nav_back_white);
    headerLayout.setBackEnabled(true);
    headerLayout.refreshLayout();
  }

  private void setupPlayerViews() {
    // Because && binds tighter than ||, swiping is locked for ended lectures and for unmuted
    // lectures without stamps; muted false, showStamps true and isEnded false leaves it unlocked.
    imgsViewPager.setLocked(!pptData.muted && !pptData.showStamps || pptData.isEnded);
    historyLayoutManager = new LinearLayoutManager(activityContext,LinearLayoutManager.HORIZONTAL,false);
    VerticalDividerItemDecoration historyItemDecoration = new VerticalDividerItemDecoration.Builder(activityContext)
        .size(PixelUtils.dp2px(5)).colorResId(R.color.transparent)
        .build();
    historyRv.addItemDecoration(historyItemDecoration);
    historyRv.setLayoutManager(historyLayoutManager);
    // The strip adapter starts with an empty list and gets the slides from setData once the pager
    // adapter is set.
    historyAdapter = new RtcLecturePptItemAdapter(activityContext, new ArrayList<>());
    historyAdapter.setOnItemClickListener((parent, v, position) -> onHistoryItemClick(parent, v, position));
    historyRv.setAdapter(historyAdapter);
    pagerAdapter = new PptPagerAdapter(activityContext, pptViews);
    imgsViewPager.setAdapter(pagerAdapter);
    historyAdapter.setData(pptViews);
    // The start page is selected only after both adapters exist, and scrollToPage then relies on
    // the layout manager created above.
    imgsViewPager.setCurrentItem(initialPage);
    scrollToPage(initialPage);
    updatePageIndicator();

    // With no slides the pager is replaced by the poster image, and a tap on the poster toggles
    // the bars just as a tap on a slide does.
    if (pptViews == null || pptViews.isEmpty()) {
      imgsViewPager.setVisibility(View.GONE);
      imgsPosterIcon.setVisibility(View.VISIBLE);
      imgsPosterIcon.setImageURI(pptData.poster);
      imgsPosterIcon.setOnClickListener(v -> onPosterClick(v));
    } else {
      imgsViewPager.setVisibility(View.VISIBLE);
      imgsPosterIcon.setVisibility(View.GONE);
    }
  }

  /**
   * The play button only sends play or pause to the service by intent, based on isPlaying; the
   * skip buttons rotate their icon for 300 ms and only then move the thumb and seek.
   */
  @OnClick({R.id.iv_play, R.id.forward_15s_img, R.id.backward_15s_img}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_play:
        if (isPlaying)
          AudioPlayService.sendPause(activityContext);
        else AudioPlayService.sendPlay(activityContext);
        break;
      case R.id.backward_15s_img: {
        backward15sImg.setRotation(0);
        backward15sImg.animate().rotation(-360).setDuration(300).setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            if (currentAudio != null) {
              // Converts 15000 ms into seek units by dividing by the milliseconds per unit; a
              // 600000 ms track with a max of 1000 has 600 ms per unit, so the skip is 25 units,
              // and it is raised to 1 when rounding gives 0.
              int progress = Math.round(15000.0f / (currentAudio.audio.getAudioDuration() * 1.0f / seekBar.getMax()));
              if (progress == 0) {
                progress = 1;
              }
              // On API 24 and later the thumb moves with animation; older versions jump straight
              // to the value.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(seekBar.getProgress() - progress, true);
              } else {
                seekBar.setProgress(seekBar.getProgress() - progress);
              }

              if (playService != null) {
                // The service seeks to the bar's new value, which setProgress has already clamped
                // to the bar's range, so a skip near either end lands at the start or the end.
                playService.seekTo((int) (currentAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1.0f / seekBar.getMax())));
              }
            }
          }
        }).start();
      }
      break;

      case R.id.forward_15s_img: {
        forward15sImg.setRotation(0);
        forward15sImg.animate().rotation(360).setDuration(300).setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            if (currentAudio != null) {
              // Same unit conversion as the backward skip, added instead of subtracted.
              int progress = Math.round(15000.0f / (currentAudio.audio.getAudioDuration() * 1.0f / seekBar.getMax()));
              if (progress == 0) {
                progress = 1;
              }
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(seekBar.getProgress() + progress, true);
              } else {
                seekBar.setProgress(seekBar.getProgress() + progress);
              }
              if (playService != null) {
                playService.seekTo((int) (currentAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1.0f / seekBar.getMax())));
              }
            }
          }
        }).start();
      }
      break;
    }
  }

  @Override
  @SuppressLint("SourceLockedOrientationActivity")
  protected void onCreate(Bundle savedInstanceState) {
    playServiceEnabled = false;
    super.onCreate(savedInstanceState);
    StatusBarUtils.setTranslucentStatus(this);
    // Without the data nothing can be shown, so the activity finishes before any layout is set.
    pptData = getIntent().getParcelableExtra("LECTURE_PPT_DATA");
    if (pptData == null) {
      finish();
      return;
    }
    // The orientation is forced to landscape, which the SuppressLint annotation on this method
    // permits.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    setContentView(R.layout.activity_rtc_lecture_ppt);
    ButterKnife.bind(this);
    // Registered before the init calls and unregistered first in onDestroy, so the subscriber
    // methods only run while the views are bound.
    EventBus.getDefault().register(this);
    initFromData();
    initHeader();
    initAudioPlayer();
    initLayout();
    bindListeners();
  }


  /**
   * Unbinds the service and detaches the callback so the service no longer updates views of a
   * destroyed activity.
   */
  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    if (serviceConnection != null) {
      unbindService(serviceConnection);
      serviceConnection = null;
    }
    if (playService != null) {
      playService.removeListener(audioPlaybackCallback);
      playService = null;
      audioPlaybackCallback = null;
    }
    if (lecturePlaybackHelper != null)
      lecturePlaybackHelper.release();
  }

  /**
   * Forwards each countdown tick to the settings panel on the posting thread, since no thread mode
   * is given.
   */
  @Subscribe
  public void onEvent(CountdownTimerEvent timerEvent) {
    playSettingView.updateCountdown(timerEvent);
  }

  /**
   * Visibility is set first from pptData and isFolded, and the pager and strip are built after it.
   */
  protected void initLayout() {
    updateControlVisibility();
    setupPlayerViews();
  }

  /**
   * Reads the playback bundle from the service; states 1 and 2 both count as playing, so the next
   * tap on the play button sends pause even while the track is still preparing.
   */
  @Override
  protected void restorePlayState(Bundle bundle) {
    int playState = bundle.getInt("PLAYING_STATE");
    int currPosition = bundle.getInt("CURRENT_PLAY_POSITION", 0);
    bundle.getInt("PLAYING_POSITION_IN_LIST", 0);
    AudioView audio = bundle.getParcelable("PLAYING_ITEM");
    // state 2: playing, state 1: preparing
    if (playState == 2 || playState == 1) {
      if (playState == 1) {
        audioLoadingPb.setVisibility(View.VISIBLE);
        ivPlay.setEnabled(false);
        ivPlay.setSelected(false);
      } else {
        audioLoadingPb.setVisibility(View.GONE);
        ivPlay.setEnabled(true);
        ivPlay.setSelected(true);
      }
      isPlaying = true;
    } else {
      isPlaying = false;
      audioLoadingPb.setVisibility(View.GONE);
      ivPlay.setEnabled(true);
      ivPlay.setSelected(false);
    }
    currentAudio = audio;
    if (currentAudio != null) {
      totalTime.setText(DateUtils.milliSecondsToFormatTimeString(currentAudio.audio.getAudioDuration()));
      currTime.setText(DateUtils.milliSecondsToFormatTimeString(currPosition));
      // A zero duration leaves the thumb where it is, so timeToProgress never divides by zero.
      if (currentAudio.audio.getAudioDuration() != 0) {
        seekBar.setProgress(timeToProgress(currPosition));
      }
    }
  }

  /**
   * When the lecture autoplays and a right-side button is visible, the right action column moves
   * up 30 dp as the strip opens and back to 0 as it folds, both over 200 ms alongside the icon
   * rotation.
   */
  private void toggleFold(View v) {
    isFolded = !isFolded;
    if (isFolded) {
      foldIcon.animate().rotation(180).setDuration(200).setListener(new AnimatorListenerAdapter(){
        @Override public void onAnimationEnd(Animator animation) {
          // The text changes only once the rotation ends, so the label flips after the icon has
          // turned.
          foldTv.setText(R.string.fold_ppt_text);
        }
      }).start();

      if (pptData.autoPlay && (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)) {
        llRightActions.animate().translationY(0).setDuration(200).start();
      }

      AnimUtils.hideBottomViewWithAnim(frBottomLayout);
    } else {
      foldIcon.animate().rotation(0).setDuration(200).setListener(new AnimatorListenerAdapter(){
        @Override public void onAnimationEnd(Animator animation) {
          foldTv.setText(R.string.unfold_ppt_text);
        }
      }).start();
      if (pptData.autoPlay && (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)) {
        llRightActions.animate().translationY(-PixelUtils.dp2px(30)).setDuration(200).start();
      }
      AnimUtils.showBottomViewWithAnim(frBottomLayout);
    }
  }


  /**
   * Showing the panel also flips the bars; without a bound service it opens at speed mode 1,
   * otherwise at the service's current mode.
   */
  private void showPlaySettings(View v) {
    toggleHeaderVisibility();
    playSettingView.setLandScape(pptData.autoPlay);
    if (playService == null) {
      playSettingView.showWithSpeed(1);
    } else {
      playSettingView.showWithSpeed(playService.getPlayMode());
    }
  }

  private void setPlaySpeed(int mode) {
    if(playService != null) {
      playService.setPlayMode(mode);
    }
  }

  /**
   * Marks the thumbnail at once and scrolls the pager with animation, and the page listener then
   * re-syncs the strip.
   */
  private void onHistoryItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder vh, int position) {
    historyAdapter.setSelectedPosition(position);
    imgsViewPager.setCurrentItem(position, true);
  }

  private void onPosterClick(View view) {
    toggleHeaderVisibility();
  }

  /**
   * Scrolls the strip so the thumbnail is visible, marks it selected and records the position as
   * initialPage.
   */
  private void scrollToPage(int position) {
    historyLayoutManager.scrollToPosition(position);
    historyAdapter.setSelectedPosition(position);
    initialPage = position;
  }

  /**
   * The header's current visibility chooses the direction: if it is shown, the header and the
   * bottom bars hide and the content goes full-screen, otherwise they come back; the barrage is
   * fully opaque while the bars are hidden and half transparent while they show.
   */
  private void toggleHeaderVisibility() {
    if (headerLayout.getVisibility() == View.VISIBLE) {
      barrageView.setAlpha(1);
      AnimUtils.hideTopViewWithAnim(headerLayout);
      if (pptData.isEnded) {
        if (!isFolded) {
          // For ended lectures the controller bar animates with factor 2.1 when the strip is open
          // and 1 when it is folded, and the strip moves with it only when open.
          AnimUtils.hideBottomViewWithAnim(playerControllerBar, 2.1f);
          AnimUtils.hideBottomViewWithAnim(frBottomLayout);
        } else {
          AnimUtils.hideBottomViewWithAnim(playerControllerBar, 1);
        }
      } else if (pptData.muted) {
        AnimUtils.hideBottomViewWithAnim(frBottomLayout);
      }
      // The page badge appears when the header hides and disappears when it shows, and only once
      // the indicator has text.
      if (!TextUtils.isEmpty(sPageIndicator.getText()))
        AnimUtils.showViewWithAlpahAnim(sPageIndicator);
      // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar, and the other branch switches to
      // LAYOUT_FULLSCREEN, which keeps the layout drawn behind a visible status bar.
      frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

      if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)
        AnimUtils.hideViewFromL2R(llRightActions);
    } else {
      barrageView.setAlpha(0.5f);
      AnimUtils.showTopViewWithAnim(headerLayout);
      if (pptData.isEnded) {
        if (!isFolded) {
          AnimUtils.showBottomViewWithAnim(playerControllerBar, 2.1f);
          AnimUtils.showBottomViewWithAnim(frBottomLayout);
        } else {
          AnimUtils.showBottomViewWithAnim(playerControllerBar, 1);
        }
      } else if (pptData.muted) {
        AnimUtils.showBottomViewWithAnim(frBottomLayout);
      }
      if (!TextUtils.isEmpty(sPageIndicator.getText()))
        AnimUtils.hideViewWithAlpahAnim(sPageIndicator);
      frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

      if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)
        AnimUtils.showViewFromR2L(llRightActions);
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Keeps the screen awake only while the activity is visible; onStop clears the flag.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override public void onStop() {
    super.onStop();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }


  /**
   * Delivered on the main thread; events for another lecture, or any event while the lecture is
   * muted, are ignored, a default slide brings back the poster, and any other slide is added or
   * jumped to.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSyncPptWithAudio(SysAudioWithPptEvent event) {
    if (pptData != null && pptData.lectureId.equals(event.lectureId)) {
      String pptId = event.pId;
      if (!pptData.muted) {
        PptStampEntity pptStampEntity = new PptStampEntity();
        pptStampEntity.pptId = event.pId;
        pptStampEntity.url = event.pptUrl;
        if (pptStampEntity.isDefaultPpt()) {
          showPosterImage(pptStampEntity.url);
        } else {
          addOrSelectStamp(pptStampEntity);
        }
      }
    }
  }

  /**
   * Linear search by pptId that scrolls the pager with animation to the first match and does
   * nothing when there is none.
   */
  public void selectPptById(String pptId) {
    int index = -1;
    if (pptViews != null) {
      for (int i = 0; i < pptViews.size(); i++) {
        if (pptId.equals(pptViews.get(i).pptId)) {
          index = i;
          break;
        }
      }
    }
    if (index != -1) {
      imgsViewPager.setCurrentItem(index, true);
    }
  }

  /**
   * Slides are matched by pptId, so a repeated id only jumps to the existing page; a new slide is
   * appended to pptViews and to the pager adapter, and selectPptById then finds it at the last
   * index unless an earlier duplicate exists.
   */
  public void addOrSelectStamp(PptStampEntity item) {
    int index = -1;
    if (pptViews != null) {
      for (int i = 0; i < pptViews.size(); i++) {
        if (item.pptId.equals(pptViews.get(i).pptId)) {
          index = i;
          break;
        }
      }
    }
    if (index == -1) {
      if (pptViews == null) {
        pptViews = new ArrayList<>();
      }
      RTCLecturePPTView rtcLecturePPTView = new RTCLecturePPTView(item);
      pptViews.add(rtcLecturePPTView);
      // With no pager adapter yet, one is created over the list that already contains the new
      // slide, so it is not added twice.
      if (pagerAdapter == null) {
        pagerAdapter = new PptPagerAdapter(activityContext, pptViews);
        imgsViewPager.setAdapter(pagerAdapter);
      } else {
        pagerAdapter.addItem(rtcLecturePPTView);
      }
      selectPptById(item.pptId);
    } else {
      imgsViewPager.setCurrentItem(index, true);
    }
    // The poster is swapped back for the pager once any slide arrives, for example after a default
    // slide had shown the poster.
    if (imgsViewPager.getVisibility() == View.GONE) {
      imgsViewPager.setVisibility(View.VISIBLE);
      imgsPosterIcon.setVisibility(View.GONE);
    }

  }

  protected void updatePageIndicator() {
    // The indicator is only filled in for a live, unmuted lecture showing stamps with at least one
    // slide; in every other case the header title and badge keep their text.
    if (pptData.muted || !pptData.showStamps || pptData.isEnded || pptData.ppts == null || pptData.ppts.isEmpty())
      return;

    // Counts from the pager adapter, so slides appended by sync events are included: position 4
    // with 6 pages gives 5/6.
    String pageIndicator = String.format(Locale.getDefault(), "%d/%d", currentPage + 1, pagerAdapter.getCount());
    headerLayout.setTitleText(pageIndicator);
    sPageIndicator.setText(pageIndicator);
  }

  /**
   * A null poster keeps whatever image was loaded before, but the pager is hidden either way.
   */
  public void showPosterImage(String posterStr) {
    imgsPosterIcon.setVisibility(View.VISIBLE);
    if (posterStr != null)
      imgsPosterIcon.setImageURI(posterStr);
    imgsViewPager.setVisibility(View.GONE);
  }

  @Subscribe
  public void onEvent(ImTypeMessageEvent event) {
    if (null != event) {
      if (event.message instanceof AVIMLectureInstantMessage)
        handleLectureMessage((AVIMLectureInstantMessage) event.message);
      if (MessageHelper.fromMe(event.message)) {

      }
    }
  }


}
