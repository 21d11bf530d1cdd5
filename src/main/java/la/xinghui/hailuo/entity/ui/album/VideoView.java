/*
 * Represents a video item, possibly inside an album, with its file and cover, and tracks playback
 * and download progress for data binding through setters that notify bound views. It works out the
 * URL to play, preferring an HLS stream from the file's meta. It also packs itself into a
 * DownloadRecord, adding an AlbumRecord when it belongs to an album. Persistent fields travel as a
 * Parcelable, while the transient progress state is left out.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.helper.ChatManager;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.filedownload.function.DownloadPathUtils;
import la.xinghui.hailuo.filedownload.function.DownloadUtils;
import la.xinghui.repository.entity.AlbumRecord;
import la.xinghui.repository.entity.DownloadRecord;

public class VideoView extends BaseObservable implements Parcelable {
    public String videoId;
    /**
     * getPlayUrl tolerates a null video, but getDownloadBean dereferences it for the download URL
     * and duration, so it expects the video to be set.
     */
    public YJFile video;
    public YJFile cover;
    public String title;
    public String brief;
    /**
     * Goes into the download save path, and is separate from the type argument that
     * getDownloadBean stores on the records.
     */
    public int type;
    public long created;
    public AlbumView album;
    private transient String playProgress;
    private transient String downloadProgress;
    /**
     * Field initializers also run in the Parcel constructor, so an unparcelled instance starts
     * with flag 0, a fresh errorCode and no progress strings.
     */
    private transient int downloadFlag = 0;
    public transient ObservableInt errorCode = new ObservableInt();

    public VideoView() {
    }

    @Bindable
    public String getPlayProgress() {
        return playProgress;
    }

    /**
     * These setters store the value, then notify data binding so that views bound to the matching
     * getters refresh.
     */
    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
        notifyPropertyChanged(29);
    }

    @Bindable
    public String getDownloadProgress() {
        return downloadProgress;
    }

    @Bindable
    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(14);
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
        notifyPropertyChanged(13);
    }

    /**
     * Returns the part before the underscore only when the id splits into exactly two parts.
     * "v12_3" gives "v12", while "v12" or "a_b_c" give null.
     */
    public static String extractId(String id) {
        String[] videoId = id.split("_");
        if (videoId.length == 2) {
            return videoId[0];
        }
        return null;
    }

    /**
     * Tries the HLS URL from the file's meta first, then the plain url passed through
     * DownloadUtils.resolveUrl. It returns an empty string when there is no video or neither URL
     * is set.
     */
    public String getPlayUrl() {
        if (video == null) {
            return "";
        }
        if (TextUtils.isEmpty(video.getHlsUrl())) {
            if (TextUtils.isEmpty(video.url)) {
                return "";
            }
            return DownloadUtils.resolveUrl(video.url, "");
        } else {
            return video.getHlsUrl();
        }
    }

    /**
     * The save path comes from the application context, the current user's id, this video's own
     * type and its id. The type argument only labels the download record and its album record.
     */
    public DownloadRecord getDownloadBean(Context context, int type) {
        DownloadRecord d = new DownloadRecord();
        d.setVideoId(this.videoId);
        d.setSavePath(DownloadPathUtils.getDownloadPath(context.getApplicationContext(),
                ChatManager.getInstance().getSelfId(), this.type, videoId));
        // The file name is "video_" followed by the id, as in "video_42".
        d.setFileName("video_" + videoId + "");
        d.setDownloadUrl(this.video.getMetaKeyUrl());
        if (null != this.cover) {
            d.setCoverUrl(this.cover.url);
        }
        if (null != this.album) {
            d.setAlbumId(this.album.albumId);
            d.setAlbumTitle(this.album.title);
        }
        d.setDirPath(DownloadUtils.getRootDir());
        // Stored in seconds via getSecDuration, so an unknown duration is recorded as 0.
        d.setDuration(this.video.getSecDuration());
        d.setCreated(this.created);
        d.setBrief(this.brief);
        d.setTitle(this.title);
        d.setType(type);
        // A video without an album is recorded without a source or album record.
        if (null != this.album) {
            d.setSourceName(this.album.title);
            d.setSourceId(this.album.albumId);
            AlbumRecord album = new AlbumRecord();
            album.setAlbumId(this.album.albumId);
            album.setStatus(0);
            album.setType(type);
            album.setTitle(this.album.title);
            album.setBrief(this.album.brief);
            if (null != this.album.cover) {
                album.setCoverUrl(this.album.cover.url);
            }
            d.setAlbumRecord(album);
        }
        return d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The album is written first, and the Parcel constructor reads it first; both sides must
        // keep the same field order.
        dest.writeParcelable(this.album, flags);
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.cover, flags);
        dest.writeInt(this.type);
        dest.writeLong(this.created);
    }

    protected VideoView(Parcel in) {
        this.album = in.readParcelable(AlbumView.class.getClassLoader());
        this.videoId = in.readString();
        this.title = in.readString();
        this.brief = in.readString();
        this.video = in.readParcelable(YJFile.class.getClassLoader());
        this.cover = in.readParcelable(YJFile.class.getClassLoader());
        this.type = in.readInt();
        this.created = in.readLong();
    }

    /**
     * Rebuilds through the protected constructor, so the transient progress fields take their
     * initializer defaults.
     */
    public static final Parcelable.Creator<VideoView> CREATOR = new Parcelable.Creator<VideoView>() {
        @Override
        public VideoView createFromParcel(Parcel source) {
            return new VideoView(source);
        }

        @Override
        public VideoView[] newArray(int size) {
            return new VideoView[size];
        }
    };
}
