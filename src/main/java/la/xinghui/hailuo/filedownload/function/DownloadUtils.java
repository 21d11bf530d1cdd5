/*
 * Helpers for the download feature: a reversible XOR transform, relative URL resolution, the
 * download root path, writing an encryption key to a file, and turning completed DownloadRecord
 * rows into the player's video and audio list models. The conversions read the record behind each
 * DownloadedItemViewModel; the video list points at the locally saved file, while audio items keep
 * the record's url.
 */
package la.xinghui.hailuo.filedownload.function;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.AlbumView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.ui.download.detail.DownloadedItemViewModel;
import la.xinghui.repository.entity.DownloadRecord;

/**
 * 下载用到的工具方法
 */
public class DownloadUtils {

    /**
     * 按 key 逐字符异或；key 为空时原样返回。同一个 key 再做一次即还原
     */
    public static String crypt(String value, String key) {
        // A null value or an empty key returns the input unchanged.
        if (value == null || TextUtils.isEmpty(key)) {
            return value;
        }
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key repeats cyclically, so with a 3-character key, character index 4 uses
            // key.charAt(1); XOR undoes itself, so a second call with the same key restores the
            // text.
            chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
        }
        return new String(chars);
    }

    /**
     * 相对地址拼上 base；已是完整地址或 base 为空时原样返回
     */
    public static String resolveUrl(String url, String base) {
        // Any url containing "://" counts as absolute and is returned untouched.
        if (url == null || TextUtils.isEmpty(base) || url.contains("://")) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    /**
     * 下载根目录
     */
    public static String getRootDir() {
        return DownloadPathUtils.getRootDir(App.instance).getAbsolutePath();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 加密音频的密钥写成文件（文件名取 key 的哈希），返回文件路径
     */
    public static String getKeyFilePath(String encryptKey) {
        File dir = new File(App.instance.getFilesDir(), "keys");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name depends only on the key's hashCode, so the same key maps to the same file, and
        // an existing file is reused without being rewritten.
        File keyFile = new File(dir, Integer.toHexString(encryptKey.hashCode()) + ".key");
        if (!keyFile.exists()) {
            try (FileOutputStream out = new FileOutputStream(keyFile)) {
                out.write(encryptKey.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A failed write removes the partial file, but the path is still returned.
                keyFile.delete();
                DownloadErrorHandler.logError(e);
            }
        }
        return keyFile.getAbsolutePath();
    }

    /**
     * 下载记录的读写与删除
     */
    public static FileDownloader getDownloadRepository(Context context) {
        return FileDownloader.getInstance(context);
    }

    /**
     * 分类里的视频做成播放列表（同一分类里都是视频），playIndex 为点击的位置；
     * 视频地址指向已下载的本地文件。
     */
    public static VideoPlayList getVideoPosition(List<DownloadedItemViewModel> items, int position) {
        VideoPlayList playList = new VideoPlayList();
        playList.videoList = new ArrayList<>();
        for (DownloadedItemViewModel item : items) {
            DownloadRecord record = item.entity;
            VideoView video = new VideoView();
            video.videoId = record.getVideoId();
            video.title = record.getTitle();
            video.brief = record.getBrief();
            video.created = record.getCreated();
            video.video = new YJFile();
            // The playable address is the local file built from save_path and save_name, not the
            // remote url.
            video.video.url = new File(record.getSavePath(), record.getSaveName()).getAbsolutePath();
            if (!TextUtils.isEmpty(record.getCoverUrl())) {
                video.cover = new YJFile();
                video.cover.url = record.getCoverUrl();
            }
            playList.videoList.add(video);
        }
        // One video is added per item in order, so position indexes the same sequence as items.
        playList.playIndex = position;
        return playList;
    }

    /**
     * 已下载的音频转成播放列表；播放时优先用本地文件
     */
    public static ArrayList<AudioView> toAudioViews(List<DownloadedItemViewModel> items) {
        ArrayList<AudioView> audioViews = new ArrayList<>();
        for (DownloadedItemViewModel item : items) {
            audioViews.add(toAudioView(item.entity));
        }
        return audioViews;
    }

    public static AudioView toAudioView(DownloadRecord record) {
        AudioView audioView = new AudioView();
        audioView.audioId = record.getAudioId();
        audioView.title = record.getTitle();
        audioView.brief = record.getBrief();
        audioView.author = record.getAuthor();
        audioView.category = record.getCategory();
        // The view's created time comes from the record's update time, not its created column.
        audioView.created = record.getUpdateTime();
        audioView.sort = record.getSort();
        audioView.type = record.getType() == null ? 0 : record.getType();
        audioView.audio = new YJFile();
        audioView.audio.type = YJFile.TYPE_AUDIO;
        audioView.audio.url = record.getUrl();
        // Duration metadata and cover are set only when present; otherwise meta and cover stay
        // null.
        if (record.getDuration() != null) {
            audioView.audio.meta = new HashMap<>();
            audioView.audio.meta.put(YJFile.META_KEY_DURATION, record.getDuration());
        }
        if (!TextUtils.isEmpty(record.getCoverUrl())) {
            audioView.cover = YJFile.createFromImage(record.getCoverUrl());
        }
        // An AlbumView is always attached, even when the record has no album id.
        audioView.album = new AlbumView();
        audioView.album.albumId = record.getAlbumId();
        audioView.album.title = record.getAlbumTitle();
        return audioView;
    }
}
