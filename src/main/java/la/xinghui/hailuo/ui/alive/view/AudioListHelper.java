/*
 * Plays one replay audio clip under the slides area. start shows the audio bar, hands PlayService
 * a one-item list starting at index 0, and wires the play button to pause and resume; stop tears
 * all of this down. playing mirrors the last command the button sent. loaded records whether
 * PlayService was started, so stop sends a stop command only after a real start.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;

/**
 * 课件区里播放一条录音（回放音频）：显示音频控制条，通过 PlayService 播放这条音频，点按钮暂停/继续。
 */
class AudioListHelper {
    private final RtcLecturePptsView pptsView;
    private boolean playing = false;
    private boolean loaded = false;

    AudioListHelper(RtcLecturePptsView pptsView) {
        this.pptsView = pptsView;
    }

    void start(AudioView audioView, Activity activity) {
        if (audioView == null) {
            return;
        }
        pptsView.audioController.setVisibility(View.VISIBLE);
        pptsView.audienceLoading.setVisibility(View.GONE);
        pptsView.audienceStartPlay.setVisibility(View.VISIBLE);
        List<AudioView> list = new ArrayList<>();
        list.add(audioView);
        PlayService.play(activity, list, 0);
        loaded = true;
        playing = true;
        pptsView.audienceStartPlay.setSelected(true);
        pptsView.audienceStartPlay.setOnClickListener(v -> {
            if (playing) {
                PlayService.pause(activity);
            } else {
                PlayService.play(activity);
            }
            // Flipped after the command so the button's selected state always matches the command
            // just sent.
            playing = !playing;
            pptsView.audienceStartPlay.setSelected(playing);
        });
    }

    void stop(Activity activity) {
        if (loaded) {
            PlayService.stop(activity);
        }
        loaded = false;
        playing = false;
        pptsView.audienceStartPlay.setSelected(false);
        pptsView.audienceStartPlay.setOnClickListener(null);
        pptsView.audioController.setVisibility(View.GONE);
    }
}
