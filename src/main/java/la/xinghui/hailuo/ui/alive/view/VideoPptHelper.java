/*
 * Lets the user listen to a video live as audio only. start only shows and binds the play button,
 * and nothing plays until the user taps it. togglePlay alternates play and pause commands to
 * AudioLiveService using the view's context. streamOpened remembers that play was ever sent, so
 * stop still sends a stop after a pause, and stop then hides the button.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.view.View;

import la.xinghui.hailuo.entity.model.AudioLiveData;
import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.media.AudioLiveService;

/**
 * 视频直播切到“只听声音”时：视频区换成播放按钮，点击后收听直播音频流，课件跟随翻页时间戳。
 */
class VideoPptHelper {
    private final RtcLecturePptsView pptsView;
    private AudioLiveData liveData;
    private boolean playing = false;
    private boolean streamOpened = false;

    VideoPptHelper(RtcLecturePptsView pptsView) {
        this.pptsView = pptsView;
    }

    void start(AudioLiveData liveData) {
        this.liveData = liveData;
        pptsView.audienceLoading.setVisibility(View.GONE);
        pptsView.audienceStartPlay.setVisibility(View.VISIBLE);
        pptsView.audienceStartPlay.setOnClickListener(v -> togglePlay());
    }

    private void togglePlay() {
        // Without live data a tap does nothing, so playing never becomes true.
        if (liveData == null) {
            return;
        }
        if (playing) {
            AudioLiveService.sendPause(pptsView.getContext());
        } else {
            AudioLiveService.sendPlay(pptsView.getContext(), liveData);
            streamOpened = true;
        }
        playing = !playing;
        pptsView.audienceStartPlay.setSelected(playing);
    }

    void showPptStamp(PptStampEntity stampEntity) {
        if (stampEntity != null) {
            pptsView.showStamp(stampEntity, true);
        }
    }

    void stop() {
        if (playing || streamOpened) {
            AudioLiveService.sendStop(pptsView.getContext());
        }
        playing = false;
        streamOpened = false;
        pptsView.audienceStartPlay.setSelected(false);
        pptsView.audienceStartPlay.setOnClickListener(null);
        pptsView.audienceStartPlay.setVisibility(View.GONE);
    }
}
