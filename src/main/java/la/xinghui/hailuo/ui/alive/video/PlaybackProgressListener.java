/*
 * Resumes a replay video from where it was left: each progress report is saved through
 * VideoHistoryUtils, and the player reads the saved position back from the same local store. Both
 * paths key only on the video's id, and the store is created on first use and then shared.
 */
package la.xinghui.hailuo.ui.alive.video;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.videoplayer.listener.VideoProgressListener;
import la.xinghui.hailuo.util.VideoHistoryUtils;
import la.xinghui.repository.store.AudioListenProgressRepository;

/**
 * 课堂回放视频的进度：播放中按视频 id 存进本地进度表，下次打开从上次的位置继续。
 */
public class PlaybackProgressListener implements VideoProgressListener {
    private final VideoView video;
    private AudioListenProgressRepository progressStore;

    public PlaybackProgressListener(VideoView video) {
        this.video = video;
    }

    private AudioListenProgressRepository store() {
        if (progressStore == null) {
            progressStore = new AudioListenProgressRepository();
        }
        return progressStore;
    }

    @Override
    public void onProgress(String mediaUrl, long current) {
        if (video != null && video.videoId != null) {
            VideoHistoryUtils.saveProgress(store(), video, current);
        }
    }

    @Override
    public long getSavedPosition(String mediaUrl) {
        if (video == null || video.videoId == null) {
            return 0;
        }
        int progress = store().getProgress(video.videoId);
        // A -1 from the store becomes 0, so a video with nothing saved starts from the beginning.
        return progress == -1 ? 0 : progress;
    }
}
