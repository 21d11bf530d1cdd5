/*
 * Reports video playback to the statistics manager by reacting to player callbacks. Start and
 * progress callbacks open a "video-suspend" media span, and start also fires a "video-play"
 * trigger. Pause, stop, completion, seek completion and error close that span with the current
 * position. Each callback works out the total length the same way: it prefers the player's
 * duration and falls back to the audio duration stored on the video entity when the player reports
 * a negative value. onError also forwards play errors to the history utility.
 */
package la.xinghui.hailuo.ui.college.video;

import android.content.Context;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.util.VideoHistoryUtils;
import la.xinghui.hailuo.videoplayer.constant.PlayerEventCode;
import la.xinghui.hailuo.videoplayer.listener.PlayerListenerAdapter;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.MediaPlayerHandle;

/**
 * Player listener that turns playback events into statistics calls for one video; it holds the
 * context, player view and video entity only to pass them along.
 */
public class VideoStatsListener extends PlayerListenerAdapter {

    private Context context;
    private IjkVideoView playerView;
    private VideoView videoData;

    /**
     * Any argument may be null; a null video makes every stats callback return early, but onError
     * still passes it to the error handler.
     */
    public VideoStatsListener(Context context, IjkVideoView videoView, VideoView video) {
        this.context = context;
        playerView = videoView;
        videoData = video;
    }

    @Override
    public void onPause(MediaPlayerHandle handle) {
        // Without the video entity there is no id to report, and without a handle there is no
        // position or duration, so nothing is sent.
        if (videoData == null || handle == null) {
            return;
        }
        // A negative duration means the player does not know the length yet, for example -1 before
        // preparation. In that case the entity's audio duration is used; if the entity has no
        // video object, the negative value is reported as it is.
        long totalLength = handle.getDuration();
        if (totalLength < 0 && videoData.video != null) {
            totalLength = videoData.video.getAudioDuration();
        }
        // Closes the "video-suspend" span at the current position, so the paused segment is
        // counted up to this point.
        StatsManager.getInstance().onEndMediaEvent("video-suspend", videoData.videoId, handle.getCurrentPosition(), totalLength);
    }

    @Override
    public void onStop(MediaPlayerHandle handle) {
        if (videoData == null || handle == null) {
            return;
        }
        // Same duration fallback as onPause; stopping also ends the open span.
        long totalLength = handle.getDuration();
        if (totalLength < 0 && videoData.video != null) {
            totalLength = videoData.video.getAudioDuration();
        }
        StatsManager.getInstance().onEndMediaEvent("video-suspend", videoData.videoId, handle.getCurrentPosition(), totalLength);
    }

    @Override
    public void onCompletion(MediaPlayerHandle handle) {
        if (videoData == null || handle == null) {
            return;
        }
        // On completion the current position should be at or near totalLength, so the closed span
        // covers the rest of the video.
        long totalLength = handle.getDuration();
        if (totalLength < 0 && videoData.video != null) {
            totalLength = videoData.video.getAudioDuration();
        }
        StatsManager.getInstance().onEndMediaEvent("video-suspend", videoData.videoId, handle.getCurrentPosition(), totalLength);
    }

    @Override
    public void onSeekComplete(MediaPlayerHandle handle) {
        if (videoData == null || handle == null) {
            return;
        }
        // A seek ends the span at the new position; the next progress callback opens a new one.
        long totalLength = handle.getDuration();
        if (totalLength < 0 && videoData.video != null) {
            totalLength = videoData.video.getAudioDuration();
        }
        StatsManager.getInstance().onEndMediaEvent("video-suspend", videoData.videoId, handle.getCurrentPosition(), totalLength);
    }

    @Override
    public void onStart(MediaPlayerHandle handle) {
        if (videoData == null || handle == null) {
            return;
        }
        long totalLength = handle.getDuration();
        if (totalLength < 0 && videoData.video != null) {
            totalLength = videoData.video.getAudioDuration();
        }
        // Counts one play for this video id, then opens the media span from the current position,
        // so a resume from 30 s begins the span at 30 s, not at zero.
        StatsManager.getInstance().onTriggerEvent("video-play", videoData.videoId, true);
        StatsManager.getInstance().onBeginMediaEvent("video-suspend", videoData.videoId, handle.getCurrentPosition(), totalLength);
    }

    @Override
    public void onError(MediaPlayerHandle handle, int errorCode, int reason) {
        // Runs before the null check, so a play error is handled even when the handle or the video
        // entity is missing.
        if (errorCode == PlayerEventCode.PLAY_ERROR) {
            // 处理异常信息
            VideoHistoryUtils.handlePlayError(context, playerView, videoData);
        }

        // Error reporting then follows the same path as onPause, ending the open span at the
        // failure position.
        if (videoData == null || handle == null) {
            return;
        }
        long totalLength = handle.getDuration();
        if (totalLength < 0 && videoData.video != null) {
            totalLength = videoData.video.getAudioDuration();
        }
        StatsManager.getInstance().onEndMediaEvent("video-suspend", videoData.videoId, handle.getCurrentPosition(), totalLength);
    }

    @Override
    public void onProgress(MediaPlayerHandle handle, long totalSize) {
        if (videoData == null || handle == null) {
            return;
        }
        long totalLength = handle.getDuration();
        if (totalLength < 0 && videoData.video != null) {
            totalLength = videoData.video.getAudioDuration();
        }
        // Progress callbacks re-open the span at the latest position, so recording restarts after
        // a seek has ended it.
        StatsManager.getInstance().onBeginMediaEvent("video-suspend", videoData.videoId, handle.getCurrentPosition(), totalLength);
    }
}
