/*
 * Chooses the address a video player should load, preferring a completed download whose file still
 * exists over the online URL. If a local file fails to play, handlePlayError switches to the
 * online URL. It also writes an album video's position to the listen-progress store.
 * applyPlayHistory sets the URL before playback, and handlePlayError depends on a local path being
 * the current URL to decide whether to retry.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.io.File;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.repository.entity.AudioListenProgress;
import la.xinghui.repository.entity.DownloadRecord;
import la.xinghui.repository.store.AudioListenProgressRepository;

/**
 * 视频播放记录：下载过的视频播本地文件，播放进度存进进度表
 */
public class VideoHistoryUtils {

    /**
     * 已下载完且文件还在时返回本地路径，否则返回在线地址
     */
    private static String playUrlOf(Context context, VideoView video) {
        DownloadRecord record = FileDownloader.getInstance(context).getDownloadRecord(video.videoId);
        // Only a COMPLETED record counts; a partial download, or a record whose file was deleted,
        // falls through to the online URL.
        if (record != null && record.getStatus() == DownloadFlag.COMPLETED) {
            File file = FileDownloader.getInstance(context).resolveFile(record);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return video.getPlayUrl();
    }

    /**
     * 给播放器设置地址（优先本地文件）；上次的进度由播放器的进度监听恢复
     */
    public static void applyPlayHistory(Context context, IjkVideoView videoPlayer, VideoView video) {
        if (video == null) {
            return;
        }
        // Only the URL is set here; nothing is started or sought.
        videoPlayer.setUrl(playUrlOf(context, video));
    }

    public static void applyHistory(Context context, IjkVideoView videoPlayer, VideoView video) {
        applyPlayHistory(context, videoPlayer, video);
    }

    /**
     * 播放出错：正在播本地文件时改播在线地址重试，否则提示
     */
    public static void handlePlayError(Context context, IjkVideoView videoPlayer, VideoView video) {
        if (video == null || videoPlayer == null) {
            return;
        }
        String onlineUrl = video.getPlayUrl();
        String currentUrl = videoPlayer.getUrl();
        // A retry happens only when the current URL differs from the online one and names an
        // existing file, meaning a local file was playing. After the switch the URL equals the
        // online one, so a second error shows the toast instead of retrying again.
        if (currentUrl != null && !currentUrl.equals(onlineUrl) && new File(currentUrl).exists()) {
            videoPlayer.setUrl(onlineUrl);
            videoPlayer.retry();
        } else {
            ToastUtils.showToast(context, "视频播放出错，请稍后重试");
        }
    }

    /**
     * 保存专辑视频的播放位置（毫秒）
     */
    public static void saveProgress(AudioListenProgressRepository store, VideoView video, long current) {
        AudioListenProgress progress = new AudioListenProgress();
        progress.setVideoId(video.videoId);
        // The video id is stored as the audio id as well, so both fields carry the same value.
        progress.setAudioId(video.videoId);
        if (video.album != null) {
            progress.setAlbumId(video.album.albumId);
        }
        progress.setTitle(video.title);
        if (video.video != null) {
            progress.setDuration(video.video.getAudioDuration());
        }
        // Create and update times share one timestamp, since each call builds a fresh record.
        long now = System.currentTimeMillis();
        progress.setCreateTime(now);
        progress.setUpdateTime(now);
        // current is in milliseconds and is cast to int, which holds positions up to about 24.8
        // days.
        progress.setPosition((int) current);
        store.save(progress);
    }
}
