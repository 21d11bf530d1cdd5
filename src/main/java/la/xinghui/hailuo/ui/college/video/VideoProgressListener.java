package la.xinghui.hailuo.ui.college.video;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.util.VideoHistoryUtils;
import la.xinghui.repository.store.AudioListenProgressRepository;

/**
 * 记录并恢复一个专辑视频的播放进度：播放中把进度存进本地进度表，开播时从表里取上次的位置。
 * 不属于专辑（album 或 video 为空）的视频不存进度，总是从头播。
 */
public class VideoProgressListener implements la.xinghui.hailuo.videoplayer.listener.VideoProgressListener {
    private final VideoView video;
    private AudioListenProgressRepository progressStore;

    public VideoProgressListener(VideoView video) {
        this.video = video;
    }

    private boolean hasProgress() {
        return video != null && video.album != null && video.video != null;
    }

    private AudioListenProgressRepository store() {
        if (progressStore == null) {
            progressStore = new AudioListenProgressRepository();
        }
        return progressStore;
    }

    @Override
    public void onProgress(String mediaUrl, long current) {
        if (hasProgress()) {
            VideoHistoryUtils.saveProgress(store(), video, current);
        }
    }

    @Override
    public long getSavedPosition(String mediaUrl) {
        if (hasProgress()) {
            int progress = store().getProgress(video.videoId);
            if (progress != -1) {
                return progress;
            }
        }
        return 0;
    }
}
