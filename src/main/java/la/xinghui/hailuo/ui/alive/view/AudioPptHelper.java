/*
 * Lets the user listen to live audio in slide mode. start keeps the live data, shows the audio
 * bar, binds the play button to togglePlay and starts playback at once through play. togglePlay
 * sends pause or play to AudioLiveService and keeps the playing flag and the button's selected
 * state in step. showPptStamp passes slide stamps to the view, and stop ends the stream only when
 * live data was given.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.app.Activity;
import android.view.View;

import la.xinghui.hailuo.entity.model.AudioLiveData;
import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.media.AudioLiveService;

/**
 * 音频直播的课件模式：课件区下方显示音频控制条，点击播放按钮开始/暂停收听直播音频流，
 * 课件跟随讲师的翻页时间戳切换。
 */
class AudioPptHelper {
    private final RtcLecturePptsView pptsView;
    private AudioLiveData liveData;
    private boolean playing = false;

    AudioPptHelper(RtcLecturePptsView pptsView) {
        this.pptsView = pptsView;
    }

    void start(AudioLiveData liveData, Activity activity) {
        this.liveData = liveData;
        pptsView.audioController.setVisibility(View.VISIBLE);
        pptsView.audienceLoading.setVisibility(View.GONE);
        pptsView.audienceStartPlay.setVisibility(View.VISIBLE);
        pptsView.audienceStartPlay.setOnClickListener(v -> togglePlay(activity));
        play(activity);
    }

    private void togglePlay(Activity activity) {
        if (playing) {
            AudioLiveService.sendPause(activity);
            playing = false;
            pptsView.audienceStartPlay.setSelected(false);
        } else {
            play(activity);
        }
    }

    private void play(Activity activity) {
        // With null live data nothing is sent and playing stays false, so start still shows the
        // bar but playback never begins.
        if (liveData == null) {
            return;
        }
        AudioLiveService.sendPlay(activity, liveData);
        playing = true;
        pptsView.audienceStartPlay.setSelected(true);
    }

    void showPptStamp(PptStampEntity stampEntity) {
        if (stampEntity != null) {
            pptsView.showStamp(stampEntity, true);
        }
    }

    void stop(Activity activity) {
        if (liveData != null) {
            AudioLiveService.sendStop(activity);
        }
        playing = false;
        pptsView.audienceStartPlay.setSelected(false);
        pptsView.audienceStartPlay.setOnClickListener(null);
    }
}
