/*
 * Full-screen player page that shows the track the play service is on and controls it. On create
 * it binds to PlayService, registers an AudioPlaybackCallback through the binder and, through
 * loadAudioDetail, asks the service to play the audio id from the query parameters.
 * restorePlayState then paints the service's current state, and later changes arrive through the
 * callback. Each time a track is selected or prepared, bindAudio resets the cover, labels and
 * download status and fetches the track detail, which fills in the slide pager and the action
 * buttons. For lecture tracks with a slide timeline, playback progress can turn the pager; that
 * sync flag is shared with a full-screen slide page through EventBus events in both directions.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.leancloud.PptTimeLine;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.event.lecture.PptSyncBtnOpenEvent;
import la.xinghui.hailuo.entity.ui.audio.AudioPlayerView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePptData;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.filedownload.entity.DownloadEntity;
import la.xinghui.hailuo.media.AudioPlaybackCallback;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.service.CountDownTimerService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.lecture.bookr.edit.EditLectureSettingActivity;
import la.xinghui.hailuo.ui.lecture.bookr.share.ShareLectureActivity;
import la.xinghui.hailuo.ui.lecture.live_room.LecturePPTActivity;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.ui.view.audioview.AudioTimerSettingWindow;
import la.xinghui.hailuo.ui.view.dialog.playlist.PlayListDialog;
import la.xinghui.hailuo.ui.view.seek.TextThumbSeekBar;
import la.xinghui.hailuo.util.DownloadHelper;
import la.xinghui.hailuo.util.DownloadTextUtils;
import la.xinghui.hailuo.util.DrawableUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Play, pause, previous and next are sent to the service as action intents. Seeking, speed and the
 * play list go through the bound binder.
 */
public class AudioDetailPlayActivity extends BaseActivity {

    /**
     * Request model for the audio detail and like calls. It is created in onCreate, so it is null
     * before then.
     */
    private MainPageModel mainPageModel;

    @BindView(R.id.fl_audio_img)
    View flAudioImg;
    @BindView(R.id.audio_img)
    SimpleDraweeView audioImg;
    @BindView(R.id.audio_loading_pb)
    CircularProgressBar audioLoadingPb;
    @BindView(R.id.a_ppt_view_pager)
    ViewPager pptViewPager;
    @BindView(R.id.ll_ppt_view)
    RoundLinearLayout llPptView;
    @BindView(R.id.category_tv)
    TextView categoryTv;
    @BindView(R.id.backBtn)
    FrameLayout backBtn;
    @BindView(R.id.share_btn)
    FrameLayout shareBtn;
    @BindView(R.id.audio_timer_btn)
    FrameLayout audioTimerBtn;
    @BindView(R.id.timer_tv)
    TextView timerTv;
    @BindView(R.id.asb_progress)
    TextThumbSeekBar sbProgress;
    @BindView(R.id.speed_tv)
    TextView speedTv;

    @BindView(R.id.backward_15s_btn)
    FrameLayout backward15sBtn;
    @BindView(R.id.backward_15s_img)
    ImageView backward15sImg;
    @BindView(R.id.forward_15s_btn)
    FrameLayout forward15sBtn;
    @BindView(R.id.forward_15s_img)
    ImageView forward15sImg;
    @BindView(R.id.pre_btn)
    ImageView preBtn;
    @BindView(R.id.next_btn)
    ImageView nextBtn;
    @BindView(R.id.fr_play_layout)
    FrameLayout frPlayLayout;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.re_play_controls)
    RelativeLayout rePlayControls;
    @BindView(R.id.ppt_sync_btn)
    SwitchButton pptSyncBtn;
    @BindView(R.id.a_ppt_sync_dis_icon)
    ImageView pptSyncDisIcon;
    @BindView(R.id.a_ppt_synn_desc_tv)
    TextView pptSynnDescTv;
    @BindView(R.id.fl_action)
    ConstraintLayout flAction;
    @BindView(R.id.fl_pre)
    FrameLayout flPre;
    @BindView(R.id.fl_next)
    FrameLayout flNext;
    @BindView(R.id.bottom_barrier)
    FrameLayout bottomBarrier;
    @BindView(R.id.re_seek_bar)
    RelativeLayout reSeekBar;
    @BindView(R.id.s_blur_bg)
    SimpleDraweeView blurBg;
    @BindView(R.id.audio_setting_btn)
    FrameLayout audioSettingBtn;
    @BindView(R.id.audio_like_tv)
    TextView audioLikeTv;
    @BindView(R.id.audio_title_tv)
    TextView audioTitleTv;
    @BindView(R.id.ll_play_controls)
    LinearLayout llPlayControls;
    @BindView(R.id.text_content_tv)
    TextView textContentTv;
    @BindView(R.id.text_content_btn)
    FrameLayout textContentBtn;
    @BindView(R.id.download_tv)
    TextView downloadTv;
    @BindView(R.id.top_barrier)
    View topBarrier;
    @BindView(R.id.audio_like_btn)
    FrameLayout audioLikeBtn;
    @BindView(R.id.play_list_btn)
    FrameLayout playListBtn;

    @BindView(R.id.audio_speed_btn)
    LinearLayout audioSpeedBtn;
    /**
     * Latest copy of the service's play list, read from the play-info bundle under DATA_LIST. It
     * is refreshed in restorePlayState and each time the play list is opened.
     */
    private ArrayList<AudioView> audioList;

    /**
     * Slide id the audio position last pointed at. syncPptPage sets it even while sync is off, and
     * onPageSelected compares swiped pages against it to turn sync off or back on.
     */
    private String lastPptId;
    /**
     * Audio id this page was opened for, taken from the audioId query parameter. restorePlayState
     * uses it to steer the service to that track.
     */
    private String currentAudioId;
    private boolean serviceBound;
    private PlayListDialog playListDialog;
    private AudioTimerSettingWindow timerWindow;
    /**
     * Subscription to the download status of the bound audio. bindAudio replaces it, so only one
     * audio's status drives downloadTv.
     */
    private Disposable downloadDisposable;

    /**
     * Reads the list from the binder when connected and otherwise falls back to the last copy.
     * Returns when no list is known. A single dialog instance is kept; later opens only update its
     * rows.
     */
    private void showPlayList(View clickView) {
        if (playBinder != null) {
            audioList = playBinder.getPlayInfo().getParcelableArrayList("DATA_LIST");
        }
        if (audioList == null) {
            return;
        }
        if (playListDialog == null) {
            playListDialog = new PlayListDialog(activityContext, audioList);
        } else {
            playListDialog.updateList(audioList);
        }
        if (!playListDialog.isShowing()) {
            playListDialog.show();
        }
    }

    /**
     * Spins the icon one turn backwards. When the 300 ms animation ends, it moves the seek bar
     * back by the number of bar steps that 15000 duration units span, then seeks the service to
     * the new bar position.
     */
    private void rewind15s(View clickView) {
        backward15sImg.setRotation(0);
        backward15sImg.animate().rotation(-360).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentAudio != null) {
                    // Steps = 15000 / (duration / max). With a duration of 600000 and a max of
                    // 10000, each step covers 60 units, so the jump is 250 steps. A very long
                    // duration can make the result round to 0, hence the minimum of 1.
                    int seekStep = Math.round((15000 / (currentAudio.audio.getAudioDuration() * 1.0f / sbProgress.getMax())));
                    if (seekStep == 0) {
                        seekStep = 1;
                    }
                    sbProgress.setProgress(sbProgress.getProgress() - seekStep);
                    if (playBinder != null) {
                        // The service position is derived back from the bar position rather than
                        // from the current play time, so the seek lands exactly on a bar step.
                        playBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * (sbProgress.getProgress() * 1.0f / sbProgress.getMax())));
                    }
                }
            }
        }).start();
    }

    /**
     * Mirror of rewind15s: a forward spin, then the same step count added to the bar and sent to
     * the service.
     */
    private void forward15s(View clickView) {
        forward15sImg.setRotation(0);
        forward15sImg.animate().rotation(360).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentAudio != null) {
                    int seekStep = Math.round((15000 / (currentAudio.audio.getAudioDuration() * 1.0f / sbProgress.getMax())));
                    if (seekStep == 0) {
                        seekStep = 1;
                    }
                    sbProgress.setProgress(sbProgress.getProgress() + seekStep);
                    if (playBinder != null) {
                        playBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * (sbProgress.getProgress() * 1.0f / sbProgress.getMax())));
                    }
                }
            }
        }).start();
    }

    private void onTimerClick(View clickView) {
        showTimerWindow();
    }

    /**
     * The service advances to its next speed, and the label is read back from it rather than
     * computed here, so it shows what the service chose. Does nothing before the service connects.
     */
    private void changeSpeed(View clickView) {
        if (playBinder == null) {
            return;
        }
        playBinder.switchSpeed();
        speedTv.setText(playBinder.getSpeedText());
    }

    /**
     * The switch and the card both flip the same flag through togglePptSync, so the two controls
     * cannot disagree.
     */
    private void onPptSyncChanged(SwitchButton button, boolean isChecked) {
        togglePptSync();
    }

    private void onPptCardClick(View clickView) {
        togglePptSync();
    }

    /**
     * Opens the audio list for the daily audio's category through an in-app URL passed to
     * SysUtils.sendUrlIntent. The category text is formatted into the URL as it is.
     */
    private void openCategory(AudioView audioView, View clickView) {
        String url = String.format("myapp://app.example/albumAudioListView?name=%s", audioView.category);
        SysUtils.sendUrlIntent(activityContext, url);
    }

    /**
     * Same as openCategory, but targets the album detail screen using the album's id.
     */
    private void openAlbum(AudioView audioView, View clickView) {
        String url = String.format("myapp://app.example/album_detail?albumId=%s", audioView.album.albumId);
        SysUtils.sendUrlIntent(activityContext, url);
    }

    private void initListeners() {
        sbProgress.setOnTextSeekBarChangeListener(new TextThumbSeekBar.OnTextSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, including those set from playback, and turns the
                // bar position back into a time for the thumb label. For example, 5000 of 10000 on
                // a duration of 600000 gives 300000.
                if (currentAudio != null) {
                    int seconds = Math.round(currentAudio.audio.getAudioDuration() * (progress * 1.0f / seekBar.getMax()));
                    sbProgress.updateThumbText(progress, seconds, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Tells the service a drag has started. The seek itself is sent only when the
                // finger lifts, so dragging does not cause a stream of seeks.
                if (playBinder != null && currentAudio != null) {
                    playBinder.startSeek();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playBinder != null && currentAudio != null) {
                    playBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1.0f / seekBar.getMax())));
                }
            }
        });
        playListBtn.setOnClickListener(this::showPlayList);
        backward15sBtn.setOnClickListener(this::rewind15s);
        forward15sBtn.setOnClickListener(this::forward15s);
        timerTv.setOnClickListener(this::onTimerClick);
        audioSpeedBtn.setOnClickListener(this::changeSpeed);
    }

    /**
     * Hands the status and local file path of an audio's download to DownloadTextUtils. The path
     * stays empty while no download info exists.
     */
    private void updateDownloadText(DownloadEntity event) throws Exception {
        String path = "";
        if (event != null && event.getDownloadInfo() != null) {
            path = event.getDownloadInfo().getFilePath();
        }
        DownloadTextUtils.bindStatusText(downloadTv, event.getStatus(), path);
    }


    private void downloadAudio(AudioView audioView, View clickView) {
        DownloadHelper.startDownload(this, audioView);
    }

    /**
     * The window is built on first use and kept. It is shown only once the service is bound.
     */
    private void showTimerWindow() {
        if (timerWindow == null) {
            timerWindow = new AudioTimerSettingWindow(activityContext);
        }
        if (playBinder != null) {
            timerWindow.show();
        }
    }

    /**
     * Asks the service to play the requested audio. The detail response is wrapped into a one-item
     * list. The service is started with that list when there is no instance or it is inactive. It
     * is switched to the list when it is active but the audio is not queued. It is left alone when
     * the audio is already queued; restorePlayState then moves the service to it. Failures are
     * ignored and leave the service as it was.
     */
    private void loadAudioDetail() {
        String audioId = queryParams.get("audioId");
        currentAudioId = audioId;
        // Without an audioId nothing is requested, and the page just reflects whatever the service
        // is playing.
        if (audioId != null) {
            mainPageModel.getAudioDetail(audioId, new RequestInf<AudioPlayerView>() {
                @Override
                public void loadSuccess(AudioPlayerView result) {

                    ArrayList<AudioView> tempList = new ArrayList<>();
                    tempList.add(result.audio);
                    if (PlayService.getInstance() == null) {
                        PlayService.startWithList(activityContext, tempList, 0);
                    } else {
                        if (PlayService.getInstance().isActive()) {
                            if (!PlayService.getInstance().isInPlayList(currentAudioId)) {
                                PlayService.switchToList(activityContext, tempList, 0);
                            }
                        } else {
                            PlayService.startWithList(activityContext, tempList, 0);
                        }
                    }
                }

                @Override
                public void loadFailed(Throwable t) {

                }

                @Override
                public void addDispose(Disposable t) {
                    disposables.add(t);
                }
            });

        }
    }

    private void showImageCover() {
        audioImg.setVisibility(View.VISIBLE);
        pptViewPager.setVisibility(View.GONE);
        llPptView.setVisibility(View.GONE);
    }

    /**
     * Chooses between the cover image and the slide pager based on the fetched detail. Type 3 with
     * slides shows the pager and builds currentPpt. If those slides carry a timeline, the card and
     * switch toggle sync; otherwise sync is forced off, the card is disabled and a disabled icon
     * replaces the switch. Type 3 without slides, and every other type, keep the cover.
     */
    private void bindPptView(AudioPlayerView audioPlayerView) {
        // The title's top margin is 5 dp under the slide card and 15 dp under the cover.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) audioTitleTv.getLayoutParams();
        if (audioPlayerView.type == 3) {
            if (audioPlayerView.ppts == null || audioPlayerView.ppts.isEmpty()) {
                audioImg.setVisibility(View.VISIBLE);
                pptViewPager.setVisibility(View.GONE);
                llPptView.setVisibility(View.GONE);

            } else {
                audioImg.setVisibility(View.GONE);
                layoutParams.topMargin = PixelUtils.dp2px(5);
                llPptView.setVisibility(View.VISIBLE);
                // findPptIdAt, openPptDetail and both EventBus slide handlers read this object, so
                // slide sync only starts once it is set here.
                currentPpt = new AudioPlayerView.LecturePpt(audioPlayerView);

                pptViewPager.setVisibility(View.VISIBLE);
                pptViewPager.setAdapter(new PptPagerAdapter(activityContext, audioPlayerView.ppts));

                if (currentPpt.hasPptTimeLine()) {
                    pptSyncBtn.setVisibility(View.VISIBLE);
                    pptSynnDescTv.setText(R.string.ppt_sync_txt);
                    pptSyncDisIcon.setVisibility(View.GONE);
                    llPptView.setEnabled(true);
                    llPptView.setOnClickListener(this::onPptCardClick);
                    pptSyncBtn.setOnStateChangedListener(this::onPptSyncChanged);
                } else {
                    // With sync off, syncPptPage never moves the pager for a lecture that has no
                    // timeline.
                    pptSyncEnabled = false;
                    llPptView.setEnabled(false);
                    pptSynnDescTv.setText(R.string.ppt_can_not_sync_txt);
                    pptSyncBtn.setVisibility(View.GONE);
                    pptSyncDisIcon.setVisibility(View.VISIBLE);

                }
            }
        } else {
            layoutParams.topMargin = PixelUtils.dp2px(15);
            audioImg.setVisibility(View.VISIBLE);
            pptViewPager.setVisibility(View.GONE);
            llPptView.setVisibility(View.GONE);

        }
    }

    /**
     * Called on every progress tick. Only lecture audio is considered. When the timeline slide for
     * the position differs from the last synced one, it posts SysAudioWithPptEvent for other
     * listeners. If sync is on, it also moves the pager to the page whose materialId matches that
     * slide.
     */
    private void syncPptPage(AudioView audioView, long playPosition) {
        if (audioView == null || audioView.type != AudioView.TYPE_LECTURE) {
            return;
        }
        String nextPptId = findPptIdAt(playPosition);
        if (nextPptId != null && !nextPptId.equals(lastSyncedPptId)) {
            // Set before setCurrentItem so the resulting onPageSelected sees the page as the
            // audio's own slide and leaves sync on.
            lastPptId = nextPptId;
            EventBus.getDefault().post(new SysAudioWithPptEvent(audioView.album.albumId, nextPptId));
            if (pptSyncEnabled) {
                if (pptViewPager.getAdapter() != null) {
                    int position = ((PptPagerAdapter) pptViewPager.getAdapter()).findPositionByMaterialId(nextPptId);
                    if (position != -1) {
                        pptViewPager.setCurrentItem(position, true);
                    }
                }

                // Recorded only when sync is on. Clearing it (sync turned on, playback stopped,
                // new audio bound) forces the next tick to jump again, even to the same slide.
                lastSyncedPptId = nextPptId;
            }
        }
    }


    /**
     * Slide data of the bound lecture. It is null between tracks and after onDestroy, and a null
     * value disables slide sync, openPptDetail and both EventBus slide handlers.
     */
    private AudioPlayerView.LecturePpt currentPpt;

    /**
     * Flips the flag, mirrors it on the switch and shows a toast for the new state. Turning sync
     * on clears lastSyncedPptId, so the next progress update jumps to the audio's current slide.
     */
    private void togglePptSync() {
        pptSyncEnabled = !pptSyncEnabled;
        pptSyncBtn.setOpened(pptSyncEnabled);
        if (pptSyncEnabled) {
            lastSyncedPptId = null;
            ToastUtils.showToast(activityContext, "PPT翻页已与语音同步");
        } else {
            ToastUtils.showToast(activityContext, "已取消PPT翻页与语音同步");
        }
    }

    /**
     * Enables or disables each navigation frame and swaps its icon to the matching normal or
     * disabled drawable.
     */
    private void updateNavButtons(boolean hasPre, boolean hasNext) {
        if (hasPre) {
            flPre.setEnabled(true);
            preBtn.setImageResource(R.drawable.play_btn_pre_selector);
        } else {
            flPre.setEnabled(false);
            preBtn.setImageResource(R.drawable.btn_player_previous_dis);
        }
        if (hasNext) {
            flNext.setEnabled(true);
            nextBtn.setImageResource(R.drawable.play_btn_next_selector);
        } else {
            flNext.setEnabled(false);
            nextBtn.setImageResource(R.drawable.btn_player_next_dis);
        }
    }

    /**
     * Binds a track to the page. It resets slide state, the cover, labels, the seek bar duration
     * and the download status. It then fetches the track detail to fill in the slide pager and
     * action buttons. A null audio leaves the page unchanged.
     */
    private void bindAudio(AudioView audioView) {
        if (audioView == null) {
            return;
        }
        // The previous track's slide data is dropped at once, so progress ticks cannot drive the
        // pager with the old timeline before the new detail arrives.
        currentPpt = null;
        lastSyncedPptId = null;
        showImageCover();
        audioTitleTv.setText(audioView.title);
        // Daily audio links its category and column audio links its album; either link is hidden
        // when its text is empty. Other types hide the link.
        if (audioView.type == AudioView.TYPE_DAILY_AUDIO) {
            if (TextUtils.isEmpty(audioView.category)) {
                categoryTv.setVisibility(View.GONE);
            } else {
                categoryTv.setVisibility(View.VISIBLE);
                categoryTv.setText(audioView.category);
                categoryTv.setOnClickListener((v) -> openCategory(audioView, v));
            }
        } else if (audioView.type == AudioView.TYPE_COLUMN) {
            llPptView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(audioView.album.title)) {
                categoryTv.setVisibility(View.GONE);
            } else {
                categoryTv.setVisibility(View.VISIBLE);
                categoryTv.setText(audioView.album.title);
                categoryTv.setOnClickListener((v) -> openAlbum(audioView, v));
            }
        } else {
            categoryTv.setVisibility(View.GONE);
        }
        sbProgress.setDuration((int) audioView.audio.getAudioDuration());
        FrescoImageLoader.displayBlurImg(activityContext, blurBg, audioView.cover.url);
        loadCover(audioView.cover.url);
        bindTextContent(audioView);
        // The detail is fetched again for every bound track. The result is dropped if the page has
        // moved to another audio by then, so a slow response cannot paint the wrong slides or
        // buttons.
        mainPageModel.getAudioDetail(audioView.audioId, new RequestInf<AudioPlayerView>() {
            @Override
            public void loadSuccess(AudioPlayerView result) {
                if (currentAudio == null || !audioView.audioId.equals(currentAudio.audioId)) {
                    return;
                }
                bindPptView(result);
                bindActionButtons(result);
            }

            @Override
            public void loadFailed(Throwable t) {

            }

            @Override
            public void addDispose(Disposable t) {
                disposables.add(t);
            }
        });
        // Only one download subscription is live at a time. The previous audio's subscription is
        // disposed before subscribing for the new id, and the new one is also added to the shared
        // disposables.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
        downloadDisposable = DownloadHelper.getInstance(activityContext).observeDownload(audioView.audioId).subscribe((downloadEntity) -> updateDownloadText(downloadEntity));
        disposables.add(downloadDisposable);
        downloadTv.setOnClickListener((v) -> downloadAudio(audioView, v));
    }

    /**
     * Applies the like state, share, settings and text-content buttons from the fetched detail.
     * Null input is ignored.
     */
    private void bindActionButtons(AudioPlayerView audioPlayerView) {
        if (audioPlayerView != null) {
            int likeNum = audioPlayerView.likeNum;
            // A count of 0 or less shows the default label instead of a number.
            if (likeNum > 0) {
                audioLikeTv.setText(String.valueOf(likeNum));
            } else {
                audioLikeTv.setText("赞");
            }
            // Already-liked audio gets a disabled, highlighted button, so no second like request
            // is sent from here.
            if (audioPlayerView.isLike) {
                audioLikeBtn.setEnabled(false);
                audioLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_player_praise_hl, 0, 0);
                audioLikeTv.setTextColor(getResources().getColor(R.color.Y7));
            } else {
                audioLikeBtn.setEnabled(true);
                audioLikeTv.setTextColor(getResources().getColor(R.color.Y3));
                audioLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_player_praise_nor, 0, 0);
                audioLikeBtn.setOnClickListener((v) -> likeAudio(audioPlayerView, v));
            }
            // Type 3 gets share and, for the author, settings in place of the like button. Other
            // types get the text-content button, which is enabled only when contentUrl is
            // non-empty.
            if (audioPlayerView.type == 3) {
                shareBtn.setOnClickListener((v) -> sharePpt(audioPlayerView, v));
                if (audioPlayerView.isAuthor) {
                    audioLikeBtn.setVisibility(View.GONE);
                    audioSettingBtn.setVisibility(View.VISIBLE);
                    audioSettingBtn.setOnClickListener((v) -> openSettings(audioPlayerView, v));
                } else {
                    audioLikeBtn.setVisibility(View.VISIBLE);
                    audioSettingBtn.setVisibility(View.GONE);
                }

            } else {
                if (TextUtils.isEmpty(audioPlayerView.contentUrl)) {
                    textContentTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_player_botbar_text_dis, 0, 0);
                    textContentTv.setTextColor(getResources().getColor(R.color.Y19));
                    textContentBtn.setEnabled(false);
                } else {
                    textContentTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_player_botbar_text, 0, 0);
                    textContentTv.setTextColor(getResources().getColor(R.color.Y3));
                    textContentBtn.setEnabled(true);
                    textContentBtn.setOnClickListener((v) -> openTextContent(audioPlayerView, v));
                }
            }

        }
    }

    /**
     * Maps a play position to a slide id using the lecture timeline. The position is divided by
     * 1000 to match the ts field, and the closest timeline entry is looked up. An index outside
     * the list is clamped: with 5 entries, -1 becomes 0 and 7 becomes 4. Returns null when there
     * is no slide data or no timeline.
     */
    private String findPptIdAt(long playPosition) {
        if (currentPpt == null || !currentPpt.hasPptTimeLine()) {
            return null;
        }
        PptTimeLine timeLine = new PptTimeLine();
        timeLine.ts = playPosition * 1.0f / 1000;
        int idx = Utils.findClosestValIndex(currentPpt.timelinePpts, timeLine);
        if (idx < 0) {
            idx = 0;
        } else if (idx >= currentPpt.timelinePpts.size()) {
            idx = currentPpt.timelinePpts.size() - 1;
        }
        return currentPpt.timelinePpts.get(idx).pId;
    }

    /**
     * Scales a play time to the bar's 0..max range. For example, time 150000 on a duration of
     * 600000 with a max of 10000 gives 2500. Callers skip it when the duration is 0, because the
     * float division would give infinity or NaN.
     */
    private int progressForTime(long time) {
        if (currentAudio != null && currentAudio.audio != null) {
            return Math.round(time * 1.0f / currentAudio.audio.getAudioDuration() * sbProgress.getMax());
        } else {
            return 0;
        }
    }

    /**
     * Limits the cover to the screen width minus 30 dp (15 dp per side) and a height of 230 dp.
     */
    private void loadCover(String url) {
        int limitW = ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(30);
        int limitH = PixelUtils.dp2px(230);
        FrescoImageLoader.displayImageInLimitArea(audioImg, url, limitW,
                limitH);
    }

    /**
     * The slide-out-bottom exit pairs with the slide-in-bottom entry used by start.
     */
    private void exitPage() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * The transition can only be overridden on an Activity, so other contexts open the page with
     * the default animation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AudioDetailPlayActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.welcome_fade_in);
        }
    }

    /**
     * One page per slide. It reads currentPpt and pptSyncEnabled from the outer activity, so a
     * click passes the current sync state to the full-screen view.
     */
    private class PptPagerAdapter extends QuickPagerAdapter<PptMaterialView> {

        public PptPagerAdapter(Context context, List<PptMaterialView> data) {
            super(context, R.layout.audio_play_detail_ppt_item, data);
        }

        @Override
        protected void convert(ItemViewHelper helper, PptMaterialView item) {
            // bind view
            TextView indicatorView = helper.findView(R.id.a_page_indicator);
            // The indicator shows a 1-based page number over the total; position 0 of 12 slides
            // shows 1 and 12.
            indicatorView.setText(context.getResources().getString(R.string.lecture_ppt_indicator_temp, helper.getPosition() + 1, getCount()));
            SimpleDraweeView pptImgView = helper.findView(R.id.ppt_item_img_view);
            // The height is the 16:9 height for the screen width minus two 15 dp margins, matching
            // the pager height set in initViews.
            FrescoImageLoader.displayImageWithOriginRatio(pptImgView, item.url, 0, (int) (((ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(15) * 2) / 16.0f) * 9));
            // add click listener
            helper.getConvertView().setOnClickListener((v) -> openPptDetail(helper, v));
        }

        /**
         * Opens the full-screen slide view at the clicked page, carrying the lecture data, the
         * timeline flag and the current sync state. Does nothing when no slides are bound.
         */
        private void openPptDetail(ItemViewHelper helper, View clickView) {
            if (currentPpt == null || !currentPpt.hasPpts()) {
                return;
            }
            LecturePptData data = new LecturePptData(currentPpt.lectureId, currentPpt.ppts, currentPpt.isLandscape,
                    currentPpt.hasPptTimeLine(), helper.getPosition(), currentPpt.cmd, currentPpt.email, currentPpt.mode, pptSyncEnabled);
            LecturePPTActivity.start(context, data);
        }

        /**
         * Linear search that returns the first page whose materialId equals pid, or -1 if none
         * does. pid must be non-null; syncPptPage only calls it with a non-null id.
         */
        public int findPositionByMaterialId(String pid) {
            int matchPosition = -1;
            for (int i = 0; i < getCount(); i++) {
                if (pid.equals(getItem(i).materialId)) {
                    matchPosition = i;
                    break;
                }
            }
            return matchPosition;
        }
    }

    /**
     * Track the service last reported. The seek, jump and like code read it, and the detail
     * callback in bindAudio compares against it.
     */
    private AudioView currentAudio = null;
    /**
     * Decides whether the play button sends PAUSE or PLAY. It is true while buffering as well as
     * while playing.
     */
    private boolean playing = false;
    /**
     * Registered on the binder in onServiceConnected and removed on disconnect or destroy. After
     * restorePlayState, it drives all playback UI.
     */
    private AudioPlaybackCallback playerListener = new AudioPlaybackCallback() {

        @Override
        public void onPlayStopped(AudioView audio, boolean completed) {
            // A stop resets the spinner, the play icon, both progress layers and the synced slide,
            // so a restart syncs the pager again.
            if (audioLoadingPb.getVisibility() == View.VISIBLE) {
                audioLoadingPb.progressiveStop();
                audioLoadingPb.setVisibility(View.GONE);
            }
            playing = false;
            ivPlay.setImageResource(R.drawable.ic_btn_player_play);
            sbProgress.setProgressAndTime(0, 0);
            sbProgress.setSecondaryProgress(0);
            lastSyncedPptId = null;
        }

        @Override
        public void onPlayStateChanged(AudioView audio, int time, int state) {
            // STATE_SELECTED means the service picked a track, which is then shown at its position
            // and bound. Every other state reported here is treated as playback having started:
            // the spinner is hidden and the pause icon is shown.
            if (state == PlayService.STATE_SELECTED) {
                if (audio != null) {
                    sbProgress.setProgressAndTime(progressForTime(time), time);
                    sbProgress.setSecondaryProgress(0);
                    bindAudio(audio);
                }
                currentAudio = audio;
            } else {
                AudioDetailPlayActivity.this.playing = true;
                AudioDetailPlayActivity.this.audioLoadingPb.progressiveStop();
                AudioDetailPlayActivity.this.audioLoadingPb.setVisibility(View.GONE);
                ivPlay.setImageResource(R.drawable.btn_player_pause);
                ivPlay.setEnabled(true);
            }
        }

        @Override
        public void onPlayProgress(AudioView audio, int time) {
            // The bar is skipped when the duration is 0 because progressForTime divides by it.
            // Slide sync still runs.
            if (audio != null && audio.audio.getAudioDuration() != 0) {
                sbProgress.setProgressAndTime(progressForTime(time), time);
            }
            syncPptPage(audio, time);
        }

        @Override
        public void onPlayPreparing(AudioView audio, int time) {
            if (audio != null) {
                if (audio.audio.getAudioDuration() != 0) {
                    sbProgress.setDuration(audio.audio.getAudioDuration());
                    sbProgress.setProgressAndTime(progressForTime(time), time);
                }
                // Rebinds only when the track changed, so preparing the same audio again does not
                // refetch the detail or reset the slide pager.
                if (currentAudio == null || !currentAudio.audioId.equals(audio.audioId)) {
                    bindAudio(audio);
                }
            }
            AudioDetailPlayActivity.this.audioLoadingPb.setVisibility(View.VISIBLE);
            ivPlay.setImageResource(R.drawable.ic_btn_player_play);
            ivPlay.setEnabled(false);
            // Assigned even when audio is null, which disables the seek and 15 s buttons until a
            // track arrives.
            currentAudio = audio;
        }

        @Override
        public void onBufferProgress(int percent) {
            // The percentage (0..100) is multiplied by 100 to fit the bar max of 10000, so 42
            // becomes 4200. A report of 0 is ignored and leaves the previous buffer mark.
            if (percent != 0) {
                sbProgress.setSecondaryProgress(percent * 100);
            }
        }

        @Override
        public void onNavStateChanged(boolean hasPre, boolean hasNext) {
            updateNavButtons(hasPre, hasNext);
        }

        @Override
        public void onPlayPaused(AudioView audio) {
            playing = false;
            ivPlay.setImageResource(R.drawable.ic_btn_player_play);
        }

    };

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioDetailPlayActivity.this.playBinder = (PlayService.PlayServiceBinder) service;
            AudioDetailPlayActivity.this.playBinder.addPlayerListener(playerListener);
            // restorePlayState paints the snapshot held in the bundle. Later changes arrive
            // through playerListener.
            restorePlayState(AudioDetailPlayActivity.this.playBinder.getPlayInfo());
            serviceBound = true;
            invalidateOptionsMenu();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            invalidateOptionsMenu();
            if (AudioDetailPlayActivity.this.playBinder != null) {
                AudioDetailPlayActivity.this.playBinder.removePlayerListener(playerListener);
            }
        }
    };

    /**
     * Null until onServiceConnected and again after onDestroy, so calls through it are guarded.
     */
    private PlayService.PlayServiceBinder playBinder = null;
    /**
     * Whether playback progress turns the slide pager. It is on by default and forced off for
     * lectures without a timeline. The switch, swiping and PptSyncBtnOpenEvent all change it. It
     * is passed into LecturePptData, so the full-screen page starts in the same state.
     */
    public boolean pptSyncEnabled = true;
    /**
     * Slide the pager was last moved to by sync. Null means the next matching tick moves the pager
     * even if the slide is unchanged.
     */
    private String lastSyncedPptId = null;

    /**
     * Resets the like and text-content buttons to their default look, with the label chosen by
     * audio type, before the detail arrives. bindActionButtons then applies the real state.
     */
    private void bindTextContent(AudioView audioView) {
        if (audioView.type == AudioView.TYPE_LECTURE) {
            textContentTv.setText("下载PPT");
        } else {
            textContentTv.setText("文字版");
        }
        audioLikeTv.setText("赞");
        audioLikeTv.setTextColor(getResources().getColor(R.color.Y3));
        audioLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_player_praise_nor, 0, 0);
        textContentTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_player_botbar_text_dis, 0, 0);
        textContentTv.setTextColor(getResources().getColor(R.color.Y19));
    }

    private void initViews() {
        // The status bar is made transparent in onCreate, so on KitKat and newer the back button
        // and top barrier are pushed down by its height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int rootPaddingTop = ScreenUtils.getStatusHeight(activityContext);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) backBtn.getLayoutParams();
            marginLayoutParams.topMargin = rootPaddingTop;
            ViewGroup.MarginLayoutParams topBarrierParms = (ViewGroup.MarginLayoutParams) topBarrier.getLayoutParams();
            topBarrierParms.topMargin = rootPaddingTop + getResources().getDimensionPixelOffset(R.dimen.player_content_margin_top);
        }
        DrawableUtils.setRightDrawable(activityContext, categoryTv, R.drawable.icon_player_goto);
        // A max of 10000 gives the bar the same resolution for any track length. The seek, buffer
        // and progress calculations all scale against this value.
        sbProgress.setMax(10000);
        // Shows the remaining countdown only when a timer service exists with a positive option;
        // otherwise shows the closed text.
        if (CountDownTimerService.getInstance() != null) {
            if (CountDownTimerService.getInstance().getTimerOption() > 0) {
                timerTv.setText(CountDownTimerService.getInstance().getFormattedTime());
            } else {
                timerTv.setText(getResources().getString(R.string.timer_close_txt));
            }
        } else {
            timerTv.setText(getResources().getString(R.string.timer_close_txt));
        }
        int pptMarginH = PixelUtils.dp2px(15);
        showImageCover();
        // The pager height is a 16:9 page for the width minus both 15 dp margins, plus 30 dp for
        // top and bottom padding. On a 1080 px screen at 3x density: (1080 - 90) / 16 * 9 =
        // 556.875, cast to 556, plus 90 gives 646.
        pptViewPager.getLayoutParams().height = (int) (((ScreenUtils.getScreenWidth(activityContext) - pptMarginH * 2) / 16.0f) * 9) + PixelUtils.dp2px(30);
        pptViewPager.setPadding(pptMarginH, pptMarginH, pptMarginH, pptMarginH);
        pptViewPager.setPageMargin(pptMarginH);
        // With clipping off, pages draw into the padding, so neighbouring slides show at the
        // edges.
        pptViewPager.setClipToPadding(false);
        pptViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PptPagerAdapter pptPagerAdapter = (PptPagerAdapter) pptViewPager.getAdapter();
                String pid = null;
                if (pptPagerAdapter != null) {
                    pid = pptPagerAdapter.getItem(position).materialId;
                }
                if (pptSyncEnabled) {
                    if (pid != null && !pid.equals(lastPptId)) {
                        togglePptSync();
                    }
                } else {
                    if (pid != null && pid.equals(lastPptId)) {
                        togglePptSync();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick({R.id.backBtn, R.id.fr_play_layout, R.id.fl_next, R.id.fl_pre})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.backBtn:
                exitPage();
                break;
            case R.id.fr_play_layout:
                intent = new Intent();
                // Setting the package makes the service intent explicit, which newer Android
                // versions require for startService.
                intent.setPackage(getPackageName());
                // Because playing is also true while buffering, a tap during buffering sends
                // PAUSE.
                if (playing) {
                    intent.setAction("la.xinghui.hailuo.action.PAUSE");
                } else {
                    intent.setAction("la.xinghui.hailuo.action.PLAY");
                }
                startService(intent);
                break;
            case R.id.fl_pre:
                intent = new Intent();
                intent.setPackage(getPackageName());
                intent.setAction("la.xinghui.hailuo.action.PREVIOUS");
                startService(intent);
                break;
            case R.id.fl_next:
                intent = new Intent();
                intent.setPackage(getPackageName());
                intent.setAction("la.xinghui.hailuo.action.NEXT");
                startService(intent);
                break;
            default:
                break;
        }
    }


    /**
     * On success it shows the detail's count plus one and disables the button; the count is not
     * fetched again. A failure leaves the button unchanged.
     */
    private void likeAudio(AudioPlayerView audioPlayerView, View clickView) {
        mainPageModel.likeAudio(currentAudio.audioId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                audioLikeTv.setTextColor(getResources().getColor(R.color.Y7));
                audioLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_player_praise_hl, 0, 0);
                audioLikeTv.setText(String.valueOf(audioPlayerView.likeNum + 1));
                audioLikeBtn.setEnabled(false);
            }

            @Override
            public void addDispose(Disposable t) {

            }

            @Override
            public void loadFailed(Throwable t) {

            }
        });
    }

    private void sharePpt(AudioPlayerView audioPlayerView, View clickView) {
        ShareLectureActivity.start(activityContext, audioPlayerView.albumId);
    }

    private void openSettings(AudioPlayerView audioPlayerView, View clickView) {
        EditLectureSettingActivity.start(activityContext, audioPlayerView.albumId);
    }

    private void openTextContent(AudioPlayerView audioPlayerView, View clickView) {
        SysUtils.sendUrlIntent(activityContext, audioPlayerView.contentUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        playServiceEnabled = false;
        StatusBarUtils.setTransparent(this);
        super.onCreate(savedInstanceState);
        mainPageModel = new MainPageModel(this, null);
        setContentView(R.layout.audio_playing_detail_activity);
        ButterKnife.bind(this);
        initViews();
        initListeners();
        EventBus.getDefault().register(this);
        bindService(new Intent(this, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        loadAudioDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentPpt = null;
        unbindService(serviceConnection);
        if (playBinder != null) {
            playBinder.removePlayerListener(playerListener);
            playBinder = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CountdownTimerEvent event) {
        if (event.isShutdownTimer) {
            timerTv.setText(getResources().getString(R.string.timer_close_txt));
        } else {
            timerTv.setText(event.remainingTime);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void restorePlayState(Bundle playInfo) {
        int playState = playInfo.getInt("PLAYING_STATE");
        int currentPosition = playInfo.getInt("CURRENT_PLAY_POSITION", 0);
        int currentPlayPosition = playInfo.getInt("PLAYING_POSITION_IN_LIST", 0);
        audioList = playInfo.getParcelableArrayList("DATA_LIST");
        // Index 2 in a list of 3 enables previous and disables next; index 0 in a list of 1
        // disables both.
        updateNavButtons(currentPlayPosition > 0, currentPlayPosition < audioList.size() - 1);
        AudioView playingItem = playInfo.getParcelable("PLAYING_ITEM");
        if (playState == PlayService.STATE_PLAYING || playState == PlayService.STATE_BUFFERING) {
            if (playState == PlayService.STATE_BUFFERING) {
                AudioDetailPlayActivity.this.audioLoadingPb.setVisibility(View.VISIBLE);
                ivPlay.setEnabled(false);
                ivPlay.setImageResource(R.drawable.ic_btn_player_play);
            } else {
                AudioDetailPlayActivity.this.audioLoadingPb.setVisibility(View.GONE);
                ivPlay.setEnabled(true);
                ivPlay.setImageResource(R.drawable.btn_player_pause);
            }
            AudioDetailPlayActivity.this.playing = true;
        } else {
            AudioDetailPlayActivity.this.playing = false;
            AudioDetailPlayActivity.this.audioLoadingPb.setVisibility(View.GONE);
            ivPlay.setEnabled(true);
            ivPlay.setImageResource(R.drawable.ic_btn_player_play);
        }
        currentAudio = playingItem;
        // When the service plays a different audio than the one this page was opened for, binding
        // is skipped. If that audio is in the service list, the service is switched to it here;
        // otherwise loadAudioDetail switches the list. onPlayPreparing then binds the requested
        // track. currentAudio is still set above.
        if (currentAudioId != null && playingItem != null && !currentAudioId.equals(playingItem.audioId)) {
            for (int i = 0; i < audioList.size(); i++) {
                if (currentAudioId.equals(audioList.get(i).audioId)) {
                    PlayService.switchToList(activityContext, audioList, i);
                    break;
                }
            }
            return;
        }
        bindAudio(playingItem);
        if (playingItem != null) {
            if (currentAudio.audio.getAudioDuration() != 0) {
                sbProgress.setDuration(currentAudio.audio.getAudioDuration());
                sbProgress.setProgressAndTime(progressForTime(currentPosition), currentPosition);
            }
        }
        if (playBinder != null) {
            speedTv.setText(playBinder.getSpeedText());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playBinder != null) {
            speedTv.setText(playBinder.getSpeedText());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncPptOpen(PptSyncBtnOpenEvent openEvent) {
        if (currentPpt == null || !currentPpt.lectureId.equals(openEvent.lectureId)) {
            return;
        }
        pptSyncEnabled = openEvent.isOpen;
        pptSyncBtn.setOpened(pptSyncEnabled);
        if (pptSyncEnabled) {
            lastSyncedPptId = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncPptWithAudio(ChangePptPosFromFullPageEvent event) {
        if (currentPpt == null || !currentPpt.lectureId.equals(event.lectureId)) {
            return;
        }
        int position = event.curPos;
        if (position != -1) {
            pptViewPager.setCurrentItem(position, true);
        }
    }
}
