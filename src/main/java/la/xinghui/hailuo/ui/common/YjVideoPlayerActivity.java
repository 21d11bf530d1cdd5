/*
 * Plays a list of videos full screen. The intent carries a parcelable VideoPlayList and an ID
 * string, and parseIntent takes the list's current video. initPlayer attaches a playlist
 * controller, request headers, stats and progress listeners, then starts playback. Choosing
 * another entry in the controller restarts the player on it through playVideo, which swaps the
 * listeners and the cover info. On destroy the player is released and, if an ID was passed, a
 * RefreshVideoProgressEvent with that ID is posted on the default EventBus.
 */
package la.xinghui.hailuo.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.lecture.RefreshVideoProgressEvent;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoProgressListener;
import la.xinghui.hailuo.ui.college.video.VideoStatsListener;
import la.xinghui.hailuo.ui.view.video.VideoPlayListController;
import la.xinghui.hailuo.util.VideoHistoryUtils;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

import org.greenrobot.eventbus.EventBus;

public class YjVideoPlayerActivity extends BaseActivity {

    @BindView(R.id.video_player)
    IjkVideoView videoPlayer;

    private VideoPlayList playList;
    private VideoPlayListController playListController;
    private VideoView currentVideo;
    private String videoId; // 用于回传视频进度时，根据视频id刷新页面状态

    /**
     * The body is empty, so the base class sets up nothing here; onCreate sets the status bar to
     * black itself.
     */
    @Override
    protected void initStatusBar() {
        // 不做处理
    }

    private void initPlayer() {
        playListController = new VideoPlayListController(this);
        playListController.setPlayList(playList);
        playListController.setCompletedLastVideoTxt("已全部播放完");
        // The controller's back action closes the whole screen.
        playListController.setOnBackListener(() -> finish());
        playListController.setOnSelectedVideoListener((view, playIndex) -> onVideoSelected(view, playIndex));

        videoPlayer.setVideoController(playListController);
        videoPlayer.setHeaders(RestClient.buildRequestHeaders());
        // Must run after setVideoController, because it draws into the controller's thumbnail and
        // title, and before start, so applyHistory sees the player before playback begins.
        bindVideoInfo();
        videoPlayer.setVideoListener(new VideoStatsListener(activityContext, videoPlayer, currentVideo));
        videoPlayer.setVideoProgressListener(new VideoProgressListener(currentVideo));

        videoPlayer.start();
    }

    private void parseIntent() {
        if (getIntent() != null) {
            playList = getIntent().getParcelableExtra("VIDEO_DATA_KEY");
            currentVideo = playList.currentVideo();
            videoId = getIntent().getStringExtra("ID");
        }
    }

    private void onVideoSelected(VideoView video, int playIndex) {
        playList.playIndex = playIndex;
        playVideo(video, playIndex);
    }

    public static void start(Context context, String id, VideoPlayList playList) {
        Intent intent = new Intent(context, YjVideoPlayerActivity.class);
        intent.putExtra("VIDEO_DATA_KEY", playList);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    private void playVideo(VideoView currentVideo, int playIndex) {
        // Stops the current stream first, then builds new stats and progress listeners with the
        // chosen video, so they no longer hold the previous entry.
        videoPlayer.stopPlayback();
        this.currentVideo = currentVideo;
        this.playList.playIndex = playIndex;
        videoPlayer.setVideoListener(new VideoStatsListener(activityContext, videoPlayer, currentVideo));
        videoPlayer.setVideoProgressListener(new VideoProgressListener(currentVideo));
        bindVideoInfo();
        //播放
        videoPlayer.replay(true);
        playListController.resetState();
    }

    private void bindVideoInfo() {
        // Shows the cover fitted and centred on black and sets the title; currentVideo must be
        // non-null here.
        FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER).load(currentVideo.cover.url).placeholder(R.color.black).into(playListController.getThumb());
        playListController.setTitle(currentVideo.title);
        VideoHistoryUtils.applyHistory(activityContext, videoPlayer, currentVideo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black));
        parseIntent();
        // When currentVideo is null, nothing is configured and the player stays idle.
        if (currentVideo != null) {
            initPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player; the progress event follows only when start was given a non-null ID.
        videoPlayer.release();
        if (videoId != null) {
            EventBus.getDefault().post(new RefreshVideoProgressEvent(videoId));
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on the down event. The player gets the first chance, and the activity
        // goes back only if the player declines. Returning true in both cases consumes the key, so
        // default handling does not act on it again.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!videoPlayer.onBackPressed()) {
                    // 如果播放器自身不能处理返回键，则调用super.onBackPressed()
                    super.onBackPressed();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
