/*
 * Shows a lecture's slide images in a full-screen pager with a horizontal thumbnail strip, in
 * landscape or portrait depending on the passed LecturePptData. A finished lecture binds to
 * PlayService and drives the seek bar and play controls from its callbacks. A live lecture shows a
 * barrage of incoming lecture messages instead. Slide sync works through currentMaterialId:
 * SysAudioWithPptEvent sets it and, while sync is on, scrolls the pager to it. Paging away from
 * that slide turns sync off, and paging back onto it turns sync on, with each change posted as
 * PptSyncBtnOpenEvent. Vote details are fetched over REST and shown in a slide-up vote panel. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;
import com.yunji.imageselector.view.photodraweeview.PhotoDraweeView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureMsgSendStatusEvent;
import la.xinghui.hailuo.entity.event.lecture.PptSyncBtnOpenEvent;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePptData;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.media.AudioPlaybackCallback;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.lecture.AllLectureTransientMsgActivity;
import la.xinghui.hailuo.ui.lecture.LectureDialogHelper;
import la.xinghui.hailuo.ui.lecture.barrage.BarrageAdapter;
import la.xinghui.hailuo.ui.lecture.live_room.view.GainLecturePptDialog;
import la.xinghui.hailuo.ui.lecture.view.AudioPlaySettingView;
import la.xinghui.hailuo.ui.lecture.view.LecturePptVoteView;
import la.xinghui.hailuo.ui.lecture.view.LectureVoteView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.ui.view.danmu.DanmuMessage;
import la.xinghui.hailuo.ui.view.danmu.adapter.BaseRecyclerAdapter;
import la.xinghui.hailuo.ui.view.danmu.ui.BarrageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most methods read pptData without a null check. They rely on onCreate finishing the activity
 * before views are bound or events registered when the extra is missing.
 */
public class LecturePPTActivity extends BaseActivity {
  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.history_rv)
  RecyclerView historyRv;
  @BindView(R.id.imgs_view_pager)
  ViewPager imgsViewPager;
  @BindView(R.id.s_page_indicator)
  RoundTextView sPageIndicator;
  @BindView(R.id.lecture_barrage_view)
  BarrageView barrageView;
  @BindView(R.id.fold_icon)
  ImageView foldIcon;
  @BindView(R.id.fold_tv)
  TextView foldTv;
  @BindView(R.id.ppt_fold_group)
  View pptFoldGroup;
  @BindView(R.id.f_ppt_sync_btn)
  SwitchButton pptSyncBtn;
  @BindView(R.id.f_ppt_sync_dis_icon)
  ImageView pptSyncDisIcon;
  @BindView(R.id.f_ppt_synn_desc_tv)
  TextView pptSynnDescTv;
  @BindView(R.id.lp_danmu_icon)
  ImageView lpDanmuIcon;
  @BindView(R.id.sync_ppt_view)
  RoundLinearLayout llPptView;
  @BindView(R.id.rf_danmu)
  RoundFrameLayout rfDanmu;
  @BindView(R.id.tpp_vote_view)
  LecturePptVoteView tppVoteView;
  @BindView(R.id.rf_vote)
  RoundLinearLayout rfVote;
  @BindView(R.id.lpl_vote_tv)
  TextView lplVoteTv;
  @BindView(R.id.fr_bottom_layout)
  FrameLayout frBottomLayout;
  @BindView(R.id.fr_content)
  View frContent;
  @BindView(R.id.player_controller_bar)
  RoundConstrainLayout playerControllerBar;
  @BindView(R.id.rf_play_setting)
  RoundFrameLayout rfPlaySetting;
  @BindView(R.id.ll_right_actions)
  LinearLayout llRightActions;
  @BindView(R.id.play_setting_view)
  AudioPlaySettingView playSettingView;
  @BindView(R.id.seekBar)
  SeekBar seekBar;
  @BindView(R.id.curr_time)
  TextView currTime;
  @BindView(R.id.total_time)
  TextView totalTime;
  @BindView(R.id.rf_ppt_download)
  RoundFrameLayout rfPptDownload;
  @BindView(R.id.rf_ppt_space)
  Space rightPptSpace;
  @BindView(R.id.right_danmu_space)
  Space rightDanmuSpace;
  @BindView(R.id.right_vote_space)
  Space rightVoteSpace;
  @BindView(R.id.iv_play)
  ImageView ivPlay;
  @BindView(R.id.forward_15s_img)
  ImageView forward15sImg;
  @BindView(R.id.backward_15s_img)
  ImageView backward15sImg;
  @BindView(R.id.audio_loading_pb)
  CircularProgressBar audioLoadingPb;
  @BindView(R.id.audio_frame_view)
  FrameLayout audioFrameView;
  @BindView(R.id.recording_wave_view)
  VisualizerView recordingWaveView;
  @BindView(R.id.send_result_tv)
  RoundTextView sendResultTv;
  private PptPagerAdapter pagerAdapter;
  private LinearLayoutManager historyLayoutManager;
  private LecturePptItemAdapter historyAdapter;

  /**
   * Parceled extra read in onCreate. Its voteId is overwritten at runtime by handleVoteMessage.
   */
  private LecturePptData pptData;

  /**
   * Comes from pptData.ppts and is the same list handed to both the pager adapter and the
   * thumbnail adapter. It may be null; only some readers guard against that.
   */
  private List<PptMaterialView> materials;
  /**
   * Zero-based pager position shown by updatePageIndicator. It starts as pptData.curIndex and
   * afterwards follows onPageSelected.
   */
  protected int currentPage = -1;
  /**
   * Thumbnail selection, kept equal to the last index passed to scrollToPage.
   */
  private int currentIndex = -1;
  /**
   * When true, SysAudioWithPptEvent moves the pager. After initPptData it changes only in
   * toggleSync.
   */
  private boolean pptSyncOn;
  /**
   * Material id the audio is currently on: the slide at curIndex at start, then the latest
   * SysAudioWithPptEvent. onPageSelected compares the selected slide against it to switch sync on
   * or off.
   */
  private String currentMaterialId;

  /**
   * Makes sure the background-recording toast appears only once per activity instance.
   */
  private boolean firstRecordingToast = true;
  /**
   * Latest recording state. showAudioFrame uses it to bring the wave view back after the
   * send-result banner is hidden.
   */
  private boolean recordingActive;
  private Disposable disposable;
  /**
   * While the send-result banner is up, recording events keep the wave view hidden so the two
   * never overlap. showAudioFrame clears this flag.
   */
  private boolean sendResultShowing;
  /**
   * Chooses whether the play button sends the pause action or the play action.
   */
  private boolean audioPlaying = false;
  private PlayService.PlayServiceBinder audioPlayBinder = null;
  private ServiceConnection serviceConnection = null;
  private AudioPlaybackCallback audioListener;
  /**
   * Item the service reports as loaded. While it is null, seek-bar and 15-second skip actions do
   * nothing.
   */
  private AudioView currentAudio = null;
  /**
   * True means the thumbnail strip (frBottomLayout) is hidden. It starts equal to isLectureEnd.
   */
  private boolean pptFolded = true;
  /**
   * Controls both barrage visibility and whether new lecture messages are added to the barrage at
   * all.
   */
  private boolean danmuEnabled = true;
  private BarrageAdapter danmuAdapter;

  /**
   * Parcels pptData under the same key that onCreate reads back.
   */
  public static void start(Context context, LecturePptData pptData) {
    Intent intent = new Intent(context, LecturePPTActivity.class);
    intent.putExtra("LECTURE_PPT_DATA", pptData);
    context.startActivity(intent);
  }

  @SuppressLint("SourceLockedOrientationActivity")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the base class already sees the value while its own onCreate
    // runs. This activity binds PlayService itself in initAudio.
    playServiceEnabled = false;
    super.onCreate(savedInstanceState);
    StatusBarUtils.setTranslucentStatus(this);
    pptData = getIntent().getParcelableExtra("LECTURE_PPT_DATA");
    // Finishing here returns before setContentView, ButterKnife binding and EventBus registration,
    // so none of the later setup runs.
    if (pptData == null) {
      finish();
      return;
    }
    // Both layouts are bound through the same ButterKnife fields, so each one must contain every
    // id bound above.
    if (pptData.isLandscape) {//横屏
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      setContentView(R.layout.acitivity_lecture_ppt_land);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      setContentView(R.layout.acitivity_lecture_ppt_port);
    }
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    // initPptData must run before initViews, because initBottomViews reads pptFolded and
    // initHistory reads materials and currentIndex. It also sets llPptView visibility, so it needs
    // the views to be bound first.
    initPptData();//初始化Ppt数据
    initHeader();
    initAudio();
    initViews();
    initListeners();
  }

  /**
   * Left empty; the status bar is made translucent directly in onCreate.
   */
  @Override
  protected void initStatusBar() {
  }

  private void initAudio() {
    // Audio controls and the service binding exist only for a finished lecture. Otherwise
    // audioPlayBinder, serviceConnection and audioListener stay null.
    if (pptData == null || !pptData.isLectureEnd) {
      return;
    }
    // Maps seek-bar units to milliseconds by the fraction progress/max. For example, progress 250
    // of max 1000 on a 600000 ms track shows 150000 ms. fromUser is ignored, so programmatic
    // setProgress calls also refresh the label.
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (currentAudio != null) {
          currTime.setText(
              DateUtils.milliSecondsToFormatTimeString((long) (currentAudio.audio.getAudioDuration() * (progress * 1f / seekBar.getMax()))));
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        if (audioPlayBinder != null && currentAudio != null) {
          // startSeeking and the seekTo in onStopTrackingTouch bracket a drag. The service is only
          // told the target position once the finger lifts.
          audioPlayBinder.startSeeking();
        }
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        if (audioPlayBinder != null && currentAudio != null) {
          audioPlayBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1f / seekBar.getMax())));
        }
      }
    });
    // Receives playback callbacks from PlayService once onServiceConnected registers it, and
    // mirrors them onto the controller bar.
    audioListener = new AudioPlaybackCallback() {

      @Override
      public void onPlayFlagsChanged(boolean canPrevious, boolean canNext) {
      }

      @Override
      public void onPlayShowChanged(AudioView audio, boolean play) {
        // Resets the controls to zero and clears currentAudio, which disables the skip buttons and
        // seek mapping until another item is prepared.
        if (audioLoadingPb.getVisibility() == View.VISIBLE) {
          audioLoadingPb.progressiveStop();
          audioLoadingPb.setVisibility(View.GONE);
        }
        audioPlaying = false;
        ivPlay.setSelected(false);
        currTime.setText(DateUtils.milliSecondsToFormatTimeString(0));
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentAudio = null;
      }

      @Override
      public void onPlayStateChanged(AudioView audio, int currentPosition, int state) {
        // State 4 refreshes only the time labels, progress and currentAudio. Any other state is
        // treated as playback having started: the spinner stops and the play button becomes
        // selected and enabled again.
        if (state == 4) {
          if (audio != null) {
            totalTime.setText(DateUtils.milliSecondsToFormatTimeString(audio.audio.getAudioDuration()));
            currTime.setText(DateUtils.milliSecondsToFormatTimeString(currentPosition));
            seekBar.setProgress(progressFromTime(currentPosition));
            seekBar.setSecondaryProgress(0);
          }
          currentAudio = audio;
        } else {
          audioPlaying = true;
          audioLoadingPb.progressiveStop();
          audioLoadingPb.setVisibility(View.GONE);
          ivPlay.setSelected(true);
          ivPlay.setEnabled(true);
        }
      }

      @Override
      public void onPlayProgress(AudioView audio, int progress) {
        // Skipped when the duration is zero, because progressFromTime divides by the duration.
        if (audio != null && audio.audio.getAudioDuration() != 0) {
          seekBar.setProgress(progressFromTime(progress));
        }
        currTime.setText(DateUtils.milliSecondsToFormatTimeString(progress));
      }

      @Override
      public void onPlayPreparing(AudioView audio, int progress) {
        // currentAudio is set before progressFromTime runs, so the progress is computed against
        // the new item's duration. The play button stays disabled until a state change re-enables
        // it.
        if (audio != null) {
          currentAudio = audio;
          totalTime.setText(DateUtils.milliSecondsToFormatTimeString(audio.audio.getAudioDuration()));
          currTime.setText(DateUtils.milliSecondsToFormatTimeString(progress));
          if (audio.audio.getAudioDuration() != 0) {
            seekBar.setProgress(progressFromTime(progress));
            seekBar.setSecondaryProgress(0);
          }
        }
        audioLoadingPb.setVisibility(View.VISIBLE);
        ivPlay.setSelected(false);
        ivPlay.setEnabled(false);
        currentAudio = audio;
      }

      @Override
      public void onPlaySecondaryProgress(int secondaryProgress) {
        // Zero values are not applied, so an existing buffered bar is left as it is. Other values
        // are multiplied by 10 before being set.
        if (secondaryProgress != 0) {
          seekBar.setSecondaryProgress(secondaryProgress * 10);
        }
      }

      @Override
      public void onPlayStopped(AudioView audioView) {
        audioPlaying = false;
        ivPlay.setSelected(false);
      }
    };
    // On connect, registers the callback and restores the controls from the service's current
    // state bundle, since playback may already be running when this screen opens.
    serviceConnection = new ServiceConnection() {

      @Override
      public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        audioPlayBinder = (PlayService.PlayServiceBinder) iBinder;
        audioPlayBinder.addPlayCallback(audioListener);
        restorePlayState(audioPlayBinder.getPlayState());
        LecturePPTActivity.this.invalidateOptionsMenu();
      }

      @Override
      public void onServiceDisconnected(ComponentName componentName) {
        // Removes the callback but keeps the binder reference; onDestroy clears it later.
        LecturePPTActivity.this.invalidateOptionsMenu();
        if (audioPlayBinder != null) {
          audioPlayBinder.removePlayCallback(audioListener);
        }
      }
    };
    // BIND_AUTO_CREATE starts the service if it is not running. The connection is unbound in
    // onDestroy.
    bindService(new Intent(this, PlayService.class), serviceConnection, BIND_AUTO_CREATE);
  }

  /**
   * Converts milliseconds to seek-bar units as time/duration*max. For example, 90000 ms of a
   * 600000 ms track with max 1000 gives 150. It returns 0 when no audio is loaded.
   */
  private int progressFromTime(long time) {
    if (currentAudio != null && currentAudio.audio != null) {
      return (int) (time * 1f / currentAudio.audio.getAudioDuration() * seekBar.getMax());
    }
    return 0;
  }

  private void initListeners() {
    pptFoldGroup.setOnClickListener(v -> {
      toggleFold(v);
    });
    // Added only after initViews, so the initial setCurrentItem in initHistory does not reach this
    // listener. That is why initHistory calls scrollToPage and updatePageIndicator itself.
    imgsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        currentPage = position;
        updatePageIndicator();
        scrollToPage(position);
        EventBus.getDefault().post(new ChangePptPosFromFullPageEvent(pptData == null ? "" : pptData.lectureId, position));
        // Auto sync: if the audio is on material B at index 3 and sync is on, swiping to index 4
        // turns sync off. Swiping back to index 3 turns it on again. A page change caused by
        // scrollToMaterial lands on currentMaterialId and so leaves sync unchanged.
        if (pptSyncOn) {
          String newmid = materials.get(position).materialId;
          if (newmid != null && !newmid.equals(currentMaterialId)) {//判断是否相同，不相同，则停止
            toggleSync();
          }
        } else {
          if (materials != null) {
            String newmid = materials.get(position).materialId;
            if (newmid != null && newmid.equals(currentMaterialId)) {//判断是否相同，相同，则同步
              toggleSync();
            }
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    rfPlaySetting.setOnClickListener(v -> {
      onPlaySettingClick(v);
    });
    playSettingView.setOnPlaySpeedChangedListener(speed -> {
      setPlaySpeed(speed);
    });
  }

  /**
   * Speed changes made before the service is bound are dropped.
   */
  private void setPlaySpeed(int speed) {
    if (audioPlayBinder != null) {
      audioPlayBinder.setSpeed(speed);
    }
  }

  /**
   * Builds a one-based "n/total" string, for example page 0 of 12 shows "1/12". It writes the same
   * text to the header and to the floating indicator that is visible while the header is hidden.
   * pagerAdapter must already exist.
   */
  protected void updatePageIndicator() {
    String text = String.format(Locale.getDefault(), "%d/%d", currentPage + 1, pagerAdapter.getCount());
    headerLayout.setRightText(text);
    sPageIndicator.setText(text);
  }

  /**
   * currentMaterialId is set only when curIndex is a valid index. Otherwise it stays null, so
   * onPageSelected can never auto-enable sync. Speakers get no sync row.
   */
  private void initPptData() {
    materials = pptData.ppts;
    currentIndex = pptData.curIndex;
    if (materials != null && currentIndex >= 0 && currentIndex < materials.size()) {
      currentMaterialId = pptData.ppts.get(currentIndex).materialId;
    }
    pptSyncOn = pptData.isSysOpen;
    currentPage = pptData.curIndex;
    if (pptData.isSpeaker) {
      llPptView.setVisibility(View.GONE);
    } else {
      llPptView.setVisibility(View.VISIBLE);
    }
    pptFolded = pptData.isLectureEnd;
  }

  private void initHeader() {
    headerLayout.setTitle(R.string.lecture_material_txt);
    headerLayout.setTitleColor(getResources().getColor(R.color.white));
    headerLayout.hideDivider();
    headerLayout.setBackIcon(R.drawable.btn_nav_back_white);
    headerLayout.setBackVisible(true);
    headerLayout.setTransparent();
  }

  /**
   * Creates the thumbnail adapter and the pager adapter over the same materials list, then selects
   * currentIndex in both.
   */
  private void initHistory() {
    historyLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
    historyRv.addItemDecoration(
        new VerticalDividerItemDecoration.Builder(activityContext).size(PixelUtils.dp2px(5)).colorResId(R.color.transparent).build());
    historyRv.setLayoutManager(historyLayoutManager);
    historyAdapter = new LecturePptItemAdapter(activityContext, new ArrayList<>());
    historyAdapter.setOnItemClickListener((adapter, holder, position) -> {
      onHistoryItemClick(adapter, holder, position);
    });
    historyRv.setAdapter(historyAdapter);
    pagerAdapter = new PptPagerAdapter(activityContext, materials);
    imgsViewPager.setAdapter(pagerAdapter);
    historyAdapter.setData(materials);
    imgsViewPager.setCurrentItem(currentIndex);
    scrollToPage(currentIndex);
    updatePageIndicator();
  }

  /**
   * Only with timelines is the switch shown; clicking the whole row and flipping the switch both
   * call toggleSync. Without timelines the row is disabled and shows an icon and a text instead.
   */
  private void initSyncButton() {
    if (pptData.hasPptTimelines) {
      pptSyncBtn.setVisibility(View.VISIBLE);
      pptSyncBtn.setChecked(pptData.isSysOpen);
      pptSyncDisIcon.setVisibility(View.GONE);
      pptSynnDescTv.setText(R.string.ppt_sync_txt);
      llPptView.setEnabled(true);
      llPptView.setOnClickListener(v -> {
        this.onPptSyncClick(v);
      });
      pptSyncBtn.setOnStateChangedListener((view, isChecked) -> {
        this.onPptSyncStateChanged(view, isChecked);
      });
    } else {
      llPptView.setEnabled(false);
      pptSynnDescTv.setText(R.string.ppt_can_not_sync_txt);
      pptSyncBtn.setVisibility(View.GONE);
      pptSyncDisIcon.setVisibility(View.VISIBLE);
    }
  }

  private void onPptSyncClick(View v) {
    toggleSync();
  }

  /**
   * Highlights the thumbnail right away; the animated page change then runs onPageSelected, which
   * calls scrollToPage for the same index.
   */
  private void onHistoryItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
    historyAdapter.setSelectedIndex(position);
    imgsViewPager.setCurrentItem(position, true);
  }

  private void onPptSyncStateChanged(SwitchButton view, boolean isChecked) {
    toggleSync();
  }

  /**
   * Flips the flag, mirrors it on the switch, and broadcasts it with the lecture id so other
   * screens can follow, then shows a toast for the new state.
   */
  private void toggleSync() {
    pptSyncOn = !pptSyncOn;
    pptSyncBtn.setState(pptSyncOn);
    EventBus.getDefault().post(new PptSyncBtnOpenEvent(pptData.lectureId, pptSyncOn));
    if (pptSyncOn) {
      ToastUtils.showToast(activityContext, "PPT翻页已与语音同步");
    } else {
      ToastUtils.showToast(activityContext, "已取消PPT翻页与语音同步");
    }
  }

  /**
   * initBottomViews runs first because it sets the right-side button visibilities that the spacers
   * and toggleHeader depend on.
   */
  private void initViews() {
    initBottomViews();
    initSyncButton();
    initHistory();
    updateVoteLayout();
  }

  /**
   * In landscape, the vote panel is given a width equal to the screen height, centered with equal
   * side margins. For example, a height of 1080 px against 1048 px for 381dp gives 16 px margins.
   * If the height is below 381dp, there are no margins and the width is the full height. Portrait
   * uses the full screen width.
   */
  public void updateVoteLayout() {
    int avaliableHeight = ScreenUtils.getScreenHeight(activityContext);
    int voteHeight = PixelUtils.dp2px(381);
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tppVoteView.getLayoutParams();
    if (pptData.isLandscape) {
      if (avaliableHeight >= voteHeight) {
        int mrg = (avaliableHeight - voteHeight) / 2;
        lp.leftMargin = mrg;
        lp.rightMargin = mrg;
        tppVoteView.setViewWidth(avaliableHeight - mrg * 2);
      } else {
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        tppVoteView.setViewWidth(avaliableHeight);
      }
    } else {
      lp.leftMargin = 0;
      lp.rightMargin = 0;
      tppVoteView.setViewWidth(ScreenUtils.getScreenWidth(activityContext));
    }
    tppVoteView.setVisibility(View.GONE);
    //do fetchVote
    if (pptData.voteId == null) {
      tppVoteView.setVisibility(View.GONE);
      rfVote.setVisibility(View.GONE);
      rightVoteSpace.setVisibility(View.GONE);
    } else {
      // A delay above zero makes onVoteLoaded keep the panel hidden when the user has already
      // voted, instead of popping it open.
      loadVote(pptData.voteId, 300);
    }
  }

  /**
   * Runs after every non-silent vote load, re-wiring the listeners and showing the vote button and
   * its spacer. The button's color and label depend on whether the user has voted.
   */
  private void initVoteView() {
    tppVoteView.setOnPostVoteListener((view, voteForm) -> postVote(view, voteForm));
    tppVoteView.setOnVoteCloseListener((view, open) -> onVoteStateChanged(view, open));
    rightVoteSpace.setVisibility(View.VISIBLE);
    rfVote.setVisibility(View.VISIBLE);
    if (tppVoteView.isVoted()) {
      rfVote.setRv_backgroundColor(Color.parseColor("#292E33"));
      lplVoteTv.setText("已投");
    } else {
      rfVote.setRv_backgroundColor(Color.parseColor("#F52937"));
      lplVoteTv.setText("投票");
    }
    rfVote.setOnClickListener(v -> {
      onVoteClick(v);
    });
  }

  /**
   * Switches immersive mode based on the header's visibility. Hiding the header also hides the
   * bottom and side controls, shows the floating page indicator, requests fullscreen and makes the
   * barrage fully opaque. Showing the header reverses all of that and sets the barrage to half
   * opacity.
   */
  private void toggleHeader() {
    if (headerLayout.getVisibility() == View.VISIBLE) {
      barrageView.setAlpha(1f);
      AnimUtils.hideTopViewWithAnim(headerLayout);
      // For a finished lecture, the player bar is animated with a different factor depending on
      // whether the thumbnail strip is unfolded. The strip itself moves only when it is unfolded.
      if (pptData.isLectureEnd) {
        if (!pptFolded) {
          AnimUtils.hideBottomViewWithAnim(playerControllerBar, 2.1f);
          AnimUtils.hideBottomViewWithAnim(frBottomLayout);
        } else {
          AnimUtils.hideBottomViewWithAnim(playerControllerBar, 1);
        }
      } else {
        AnimUtils.hideBottomViewWithAnim(frBottomLayout);
      }
      AnimUtils.showViewWithAlpahAnim(sPageIndicator);
      frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      if (!pptData.isSpeaker) {
        AnimUtils.hideViewFromR2L(llPptView);
      }
      // The right-hand action column is animated only if at least one of its buttons is visible.
      if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE || rfVote.getVisibility() == View.VISIBLE) {
        AnimUtils.hideViewFromL2R(llRightActions);
      }
    } else {
      barrageView.setAlpha(0.5f);
      AnimUtils.showTopViewWithAnim(headerLayout);
      if (pptData.isLectureEnd) {
        if (!pptFolded) {
          AnimUtils.showBottomViewWithAnim(playerControllerBar, 2.1f);
          AnimUtils.showBottomViewWithAnim(frBottomLayout);
        } else {
          AnimUtils.showBottomViewWithAnim(playerControllerBar, 1);
        }
      } else {
        AnimUtils.showBottomViewWithAnim(frBottomLayout);
      }
      AnimUtils.hideViewWithAlpahAnim(sPageIndicator);
      frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      if (!pptData.isSpeaker) {
        AnimUtils.showViewFromL2R(llPptView);
      }
      if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE || rfVote.getVisibility() == View.VISIBLE) {
        AnimUtils.showViewFromR2L(llRightActions);
      }
    }
  }

  private void initBottomViews() {
    // Host, speaker and third-party users get no download button. Other users get a tip dialog
    // when cmd is empty, or GainLecturePptDialog otherwise.
    if (pptData.isHostOrSpeaker || pptData.isThirdParty()) {
      rfPptDownload.setVisibility(View.GONE);
    } else {
      if (TextUtils.isEmpty(pptData.cmd)) {
        rfPptDownload.setVisibility(View.VISIBLE);
        rfPptDownload.setOnClickListener(v -> {
          onDownloadPptClick(v);
        });
      } else {
        rfPptDownload.setVisibility(View.VISIBLE);
        rfPptDownload.setOnClickListener(v -> {
          showGainPptDialog(v);
        });
      }
    }
    if (pptFolded) {
      frBottomLayout.setVisibility(View.GONE);
    } else {
      frBottomLayout.setVisibility(View.VISIBLE);
    }
    // A finished lecture gets the player bar and play settings and no barrage. A live lecture gets
    // the barrage and its toggle. danmuAdapter is created only in the live branch.
    if (pptData.isLectureEnd) {//直播结束
      rfPlaySetting.setVisibility(View.VISIBLE);
      playerControllerBar.setVisibility(View.VISIBLE);
      rfDanmu.setVisibility(View.GONE);
      if (pptFolded) {
        foldIcon.setRotation(180);
        foldTv.setText(R.string.fold_ppt_text);
      } else {
        foldIcon.setRotation(0);
        foldTv.setText(R.string.unfold_ppt_text);
      }
      barrageView.setVisibility(View.GONE);
    } else {//直播中
      rfPlaySetting.setVisibility(View.GONE);
      playerControllerBar.setVisibility(View.GONE);
      rfDanmu.setVisibility(View.VISIBLE);
      barrageView.setVisibility(View.VISIBLE);

      BarrageView.Options options = new BarrageView.Options();
      options.setGravity(1);
      options.setInterval(50);
      options.setSpeed(200, 0);
      options.setMode(1);
      options.setClickable(true);
      barrageView.setOptions(options);
      barrageView.setAlpha(0.5f);
      danmuAdapter = new BarrageAdapter(activityContext, pptData.isLandscape);
      barrageView.setAdapter(danmuAdapter);
      danmuAdapter.setOnItemClickListener((holder, i) -> {
        onDanmuItemClick(holder, i);
      });
      rfDanmu.setOnClickListener(v -> {
        onFoldClick(v);
      });
    }
    // Spacers are hidden together with their buttons so the right column leaves no gaps. The vote
    // spacer is shown again in initVoteView once a vote loads.
    if (rfPptDownload.getVisibility() == View.GONE) {
      rightPptSpace.setVisibility(View.GONE);
    }

    if (rfDanmu.getVisibility() == View.GONE) {
      rightDanmuSpace.setVisibility(View.GONE);
    }

    if (rfVote.getVisibility() == View.GONE) {
      rightVoteSpace.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the full message list positioned on the tapped barrage message.
   */
  private void onDanmuItemClick(BaseRecyclerAdapter.ItemViewHolder holder, DanmuMessage i) {
    AllLectureTransientMsgActivity.startWithPptData(activityContext, pptData, i.messageId);
  }

  /**
   * Despite the name, this toggles the barrage on and off.
   */
  private void onFoldClick(View v) {
    setDanmuEnabled(!danmuEnabled);
  }

  /**
   * Hides the header and side controls first so the vote panel is not covered.
   */
  private void onVoteClick(View v) {
    toggleHeader();
    tppVoteView.show();
  }

  private void onDownloadPptClick(View v) {
    LectureDialogHelper.showNoPptDownloadTips(activityContext);
  }

  private void showGainPptDialog(View v) {
    new GainLecturePptDialog(activityContext, pptData.lectureId, pptData.cmd, pptData.email).show();
  }

  /**
   * Rotates the fold icon over 200 ms and updates its label when the rotation ends. In landscape,
   * the right actions shift up 30dp while the strip is unfolded and return to 0 when it is folded,
   * but only if the settings or download button is visible.
   */
  private void toggleFold(View v) {
    pptFolded = !pptFolded;
    if (pptFolded) {
      foldIcon.animate()
          .rotation(180)
          .setDuration(200)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              foldTv.setText(R.string.fold_ppt_text);
            }
          })
          .start();
      if (pptData.isLandscape && (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)) {
        llRightActions.animate().translationY(0).setDuration(200).start();
      }
      AnimUtils.hideBottomViewWithAnim(frBottomLayout);
    } else {
      foldIcon.animate()
          .rotation(0)
          .setDuration(200)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              foldTv.setText(R.string.unfold_ppt_text);
            }
          })
          .start();
      if (pptData.isLandscape && (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)) {
        llRightActions.animate().translationY(-PixelUtils.dp2px(30)).setDuration(200).start();
      }
      AnimUtils.showBottomViewWithAnim(frBottomLayout);
    }
  }

  private void onPlaySettingClick(View v) {
    toggleHeader();
    playSettingView.setLandScape(pptData.isLandscape);
    if (audioPlayBinder == null) {
      // Falls back to speed 1 before the service is bound.
      playSettingView.showWithSpeed(1);
    } else {
      playSettingView.showWithSpeed(audioPlayBinder.getSpeed());
    }
  }

  /**
   * Each page is a zoomable image. Allowing parent interception at the edge lets the ViewPager
   * take over swipes once a zoomed image is scrolled to its edge. Tapping a page toggles the
   * header.
   */
  private class PptPagerAdapter extends QuickPagerAdapter<PptMaterialView> {
    public PptPagerAdapter(Context c, List<PptMaterialView> ts) {
      super(c, R.layout.photo_item, ts);
    }

    @Override
    protected void convert(ItemViewHelper helper, PptMaterialView item) {
      PhotoDraweeView photoView = (PhotoDraweeView) helper.findView(R.id.photo_view);
      photoView.setAllowParentInterceptOnEdge(true);
      photoView.setPhotoUri(Uri.parse(item.url));
      photoView.setOnPhotoTapListener((view1, x, y) -> onPhotoTap(view1, x, y));
    }

    private void onPhotoTap(View view, float x, float y) {
      toggleHeader();
    }
  }

  /**
   * Linear search for the first slide with this id. A null list or an unknown id leaves the pager
   * unchanged. materialId must be non-null because equals is called on it.
   */
  public void scrollToMaterial(String materialId) {
    int showIndex = -1;
    if (materials != null) {
      for (int i = 0; i < materials.size(); i++) {
        PptMaterialView view = materials.get(i);
        if (materialId.equals(view.materialId)) {
          showIndex = i;
          break;
        }
      }
    }
    if (showIndex != -1)
      imgsViewPager.setCurrentItem(showIndex, true);
  }

  /**
   * Scrolls the thumbnail strip to the index, highlights it and records it as currentIndex.
   */
  private void scrollToPage(int index) {
    historyLayoutManager.scrollToPosition(index);
    historyAdapter.setSelectedIndex(index);
    currentIndex = index;
  }

  /**
   * Called with the service's state bundle on connect. currentAudio is assigned before
   * progressFromTime runs, so the progress uses the restored item's duration.
   */
  @Override
  protected void restorePlayState(Bundle bundle) {
    int state = bundle.getInt("PLAYING_STATE");
    int progress = bundle.getInt("CURRENT_PLAY_POSITION", 0);
    int playingIndex = bundle.getInt("PLAYING_POSITION_IN_LIST", 0);
    AudioView item = bundle.getParcelable("PLAYING_ITEM");
    // state 1: preparing, 2: playing
    if (state == 2 || state == 1) {
      if (state == 1) {
        audioLoadingPb.setVisibility(View.VISIBLE);
        ivPlay.setEnabled(false);
        ivPlay.setSelected(false);
      } else {
        audioLoadingPb.setVisibility(View.GONE);
        ivPlay.setEnabled(true);
        ivPlay.setSelected(true);
      }
      audioPlaying = true;
    } else {
      audioPlaying = false;
      audioLoadingPb.setVisibility(View.GONE);
      ivPlay.setEnabled(true);
      ivPlay.setSelected(false);
    }
    currentAudio = item;
    if (item != null) {
      totalTime.setText(DateUtils.milliSecondsToFormatTimeString(item.audio.getAudioDuration()));
      currTime.setText(DateUtils.milliSecondsToFormatTimeString(progress));
      if (currentAudio.audio.getAudioDuration() != 0) {
        seekBar.setProgress(progressFromTime(progress));
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Unregistering first stops further event delivery into views that are being torn down.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    // Both are null for a live lecture, because initAudio returned early.
    if (serviceConnection != null) {
      unbindService(serviceConnection);
    }
    if (audioPlayBinder != null) {
      audioPlayBinder.removePlayCallback(audioListener);
      audioPlayBinder = null;
    }
    if (danmuAdapter != null) {
      danmuAdapter.release();
    }
  }

  /**
   * recordingActive is updated even while the send-result banner hides the wave view, so
   * showAudioFrame can restore the view afterwards.
   */
  @Subscribe
  public void onEvent(RecordingVoiceLvlEvent event) {
    recordingActive = !event.isRecordingStop;
    if (event.isRecordingStop || sendResultShowing) {
      audioFrameView.setVisibility(View.GONE);
      return;
    } else {
      audioFrameView.setVisibility(View.VISIBLE);
      if (firstRecordingToast) {
        ToastUtils.showToast(activityContext, "后台语音直播中...");
        firstRecordingToast = false;
      }
      recordingWaveView.receive(event.voiceLvl);
    }
  }

  /**
   * Ignores results for other lectures. It shows a banner for success or failure, hides the wave
   * view, and schedules hideSendResult after 3 seconds. Timer errors are ignored.
   */
  @Subscribe
  public void onReceiveSendMsgStatusEvent(LectureMsgSendStatusEvent event) {
    if (pptData == null || !event.lectureId.equals(pptData.lectureId)) {
      return;
    }
    sendResultShowing = true;
    if (event.isSentSuc) {
      sendResultTv.setRv_backgroundColor(getResources().getColor(R.color.black_alpha_75));
      sendResultTv.setText("1条消息已发送");
    } else {
      sendResultTv.setRv_backgroundColor(getResources().getColor(R.color.red_alpha_75));
      sendResultTv.setText("1条消息发送失败");
    }
    audioFrameView.setVisibility(View.GONE);
    AnimUtils.showViewFromR2L(sendResultTv);
    disposable = Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        .subscribe(time -> {
          hideSendResult(time);
        }, throwable -> {
        });
    disposables.add(disposable);
  }

  /**
   * Animates the banner out, then after 300 ms lets showAudioFrame bring back the wave view if
   * recording is still active.
   */
  private void hideSendResult(Long time) throws Exception {
    if (sendResultTv.getVisibility() == View.VISIBLE) {
      AnimUtils.hideViewFromL2R(sendResultTv);
      sendResultTv.postDelayed(() -> showAudioFrame(), 300);
    }
  }

  private void showAudioFrame() {
    sendResultShowing = false;
    if (audioFrameView != null && recordingActive) {
      audioFrameView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The screen is kept on only while the activity is started.
   */
  @Override
  public void onStart() {
    super.onStart();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  public void onStop() {
    super.onStop();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Delivered on the main thread, unlike the other subscribers here, which use EventBus's default
   * posting thread. currentMaterialId is updated even with sync off so that onPageSelected can
   * compare against it later.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSyncPptWithAudio(SysAudioWithPptEvent event) {
    if (pptData != null && pptData.lectureId.equals(event.lectureId)) {
      currentMaterialId = event.pId;
      if (pptSyncOn) {
        scrollToMaterial(currentMaterialId);
      }
    }
  }

  @Subscribe
  public void onEvent(CountdownTimerEvent event) {
    playSettingView.updateCountdown(event);
  }

  /**
   * Every lecture message, including the user's own, goes to the barrage. Own messages stop there;
   * other messages of type 100 or above are also checked for vote updates.
   */
  @Subscribe
  public void onEvent(ImTypeMessageEvent event) {
    if (event != null) {
      if (event.message instanceof AVIMLectureInstantMessage) {
        final AVIMLectureInstantMessage msg = (AVIMLectureInstantMessage) event.message;
        handleLectureMessage(msg);
      }
      if (MessageHelper.fromMe(event.message)) {
        return;
      }
      if (event.message.getMessageType() >= 100) {
        if (event.message instanceof AVIMLectureInstantMessage) {
          handleVoteMessage((AVIMLectureInstantMessage) event.message);
        }
      }
    }
  }

  /**
   * Categories 3 to 7 all go to the barrage; any other category is ignored.
   */
  private void handleLectureMessage(AVIMLectureInstantMessage msg) {
    switch (msg.getCategory()) {
      case 3:
      case 4:
        dispatchDanmu(msg);
        break;
      case 5:
        dispatchDanmu(msg);
        break;
      case 6:
        dispatchDanmu(msg);
        break;
      case 7:
        dispatchDanmu(msg);
        break;
    }
  }

  /**
   * Messages are dropped while the barrage is disabled, and for a finished lecture where no
   * adapter exists.
   */
  private void dispatchDanmu(AVIMLectureInstantMessage msg) {
    if (danmuEnabled && danmuAdapter != null) {
      danmuAdapter.addItem(MessageConverter.toLectureItem(msg));
    }
  }

  /**
   * Category 6 replaces pptData.voteId, even with null, and loads the new vote with no delay so
   * the panel opens. Category 7 for the current vote refreshes results silently, but only while
   * the panel is open and the user has voted.
   */
  private void handleVoteMessage(AVIMLectureInstantMessage msg) {
    switch (msg.getCategory()) {
      case 6:
        String voteId = msg.getVoteId();
        pptData.voteId = voteId;
        if (voteId != null) {
          loadVote(voteId, 0);
        }
        break;
      case 7:
        voteId = msg.getVoteId();
        if (voteId != null && voteId.equals(pptData.voteId)) {
          if (tppVoteView.isVoteOpen()) {
            if (tppVoteView.isVoted()) {
              fetchVote(voteId, 0, true);
            }
          }
        }
        break;
    }
  }

  /**
   * Does nothing if the state is unchanged. Otherwise it shows a toast and switches both the icon
   * and the barrage visibility.
   */
  private void setDanmuEnabled(boolean enabled) {
    if (danmuEnabled == enabled) {
      return;
    }
    danmuEnabled = enabled;
    String tip = "弹幕已";
    if (danmuEnabled) {
      tip += "打开";
    } else {
      tip += "关闭";
    }
    ToastUtils.showToast(activityContext, tip);
    if (enabled) {
      lpDanmuIcon.setImageResource(R.drawable.btn_live_danmaku_on);
      barrageView.setVisibility(View.VISIBLE);
    } else {
      lpDanmuIcon.setImageResource(R.drawable.btn_live_danmaku_off);
      barrageView.setVisibility(View.GONE);
    }
  }

  /**
   * On success onVotePosted updates the panel; on failure a retry toast is shown.
   */
  private void postVote(LectureVoteView view, LectureService.VoteForm form) {
    addDisposable(RestClient.getInstance().getLectureService().postVote(form).compose(RxUtils.io_main())
        .subscribe(voteDetail -> {
          onVotePosted(form, voteDetail);
        }, throwable -> {
          ToastUtils.showToast(activityContext, "投票失败，请重试");
        }));
  }

  /**
   * Opening the panel also refreshes the results silently when the user has already voted.
   */
  private void onVoteStateChanged(View view, boolean open) {
    if (open) {
      AnimUtils.showBottomViewWithAnim(tppVoteView);
      if (tppVoteView.isVoted()) {
        fetchVote(pptData.voteId, 0, true);
      }
    } else {
      AnimUtils.hideBottomViewWithAnim(tppVoteView);
    }
  }

  /**
   * Marks the button as voted and binds the returned results. It tags the detail with the vote id
   * before posting the response on EventBus for other screens, and adds a local click-vote message
   * to the barrage.
   */
  private void onVotePosted(LectureService.VoteForm form, VoteDetailResponse voteDetail) throws Exception {
    rfVote.setRv_backgroundColor(Color.parseColor("#292E33"));
    lplVoteTv.setText("已投");
    tppVoteView.bindVoteData(voteDetail.title, voteDetail.detail, true);
    String voteId = form.voteId;
    voteDetail.detail.postVoteId = voteId;
    EventBus.getDefault().post(voteDetail);
    AVIMLectureInstantMessage message = AVIMLectureInstantMessage.createClickVoteInstMsg(pptData.lectureId, voteId);
    danmuAdapter.addItem(MessageConverter.toLectureItem(message));
  }

  /**
   * Non-silent load, so the panel visibility and the vote button are updated.
   */
  private void loadVote(String voteId, long delay) {
    fetchVote(voteId, delay, false);
  }

  /**
   * The delay is applied to the emitted result before it is delivered on the main thread. Fetch
   * errors are swallowed.
   */
  private void fetchVote(String voteId, long delay, boolean silent) {
    addDisposable(RestClient.getInstance().getLectureService().voteDetail(voteId).delay(delay, TimeUnit.MILLISECONDS)
        .compose(RxUtils.io_main())
        .subscribe(vote -> {
          onVoteLoaded(voteId, silent, delay, vote);
        }, throwable -> {
        }));
  }

  /**
   * A silent load only replaces the panel data. A delayed load hides the panel if the user already
   * voted and shows it otherwise. A zero-delay load always shows the panel. In every non-silent
   * case initVoteView runs afterwards.
   */
  private void onVoteLoaded(String voteId, boolean silent, long delay, VoteDetailResponse vote) throws Exception {
    vote.detail.postVoteId = voteId;
    tppVoteView.setVoteData(vote.title, vote.detail);
    if (!silent) {
      if (delay > 0) {
        if (vote.detail.isVote) {
          tppVoteView.setVisibility(View.GONE);
        } else {
          tppVoteView.show();
        }
      } else {
        tppVoteView.show();
      }
      initVoteView();
    }
  }

  @OnClick({R.id.forward_15s_img, R.id.iv_play, R.id.backward_15s_img})
  public void onClick(View v) {
    // Play and pause are sent to the service as intent actions limited to this app's package. The
    // playback callbacks later update audioPlaying.
    Intent i = null;
    switch (v.getId()) {
      case R.id.iv_play:
        i = new Intent();
        i.setPackage(getPackageName());
        if (audioPlaying) {
          i.setAction("la.xinghui.hailuo.action.PAUSE");
        } else {
          i.setAction("la.xinghui.hailuo.action.PLAY");
        }
        startService(i);
        break;
      case R.id.backward_15s_img:
        backward15sImg.setRotation(0);
        backward15sImg.animate()
            .rotation(-360)
            .setDuration(300)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                if (currentAudio == null) {
                  return;
                }
                // Converts 15 seconds to seek-bar units as 15000 divided by milliseconds per unit.
                // For example, a 600000 ms track with max 1000 gives 600 ms per unit and an offset
                // of 25. The offset is at least 1, and the SeekBar clamps the result to the range
                // 0 to max.
                int offset = Math.round(15 * 1000f / (currentAudio.audio.getAudioDuration() * 1f / seekBar.getMax()));
                if (offset == 0) {
                  offset = 1;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                  seekBar.setProgress(seekBar.getProgress() - offset, true);
                } else {
                  seekBar.setProgress(seekBar.getProgress() - offset);
                }
                if (audioPlayBinder != null) {
                  audioPlayBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1f / seekBar.getMax())));
                }
              }
            })
            .start();
        break;
      case R.id.forward_15s_img:
        forward15sImg.setRotation(0);
        forward15sImg.animate()
            .rotation(360)
            .setDuration(300)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                if (currentAudio == null) {
                  return;
                }
                // Same conversion as the backward skip, added instead of subtracted. The service
                // then seeks to the time that matches the new progress.
                int offset = Math.round(15 * 1000f / (currentAudio.audio.getAudioDuration() * 1f / seekBar.getMax()));
                if (offset == 0) {
                  offset = 1;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                  seekBar.setProgress(seekBar.getProgress() + offset, true);
                } else {
                  seekBar.setProgress(seekBar.getProgress() + offset);
                }
                if (audioPlayBinder != null) {
                  audioPlayBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1f / seekBar.getMax())));
                }
              }
            })
            .start();
        break;
    }
  }
}
