/*
 * Models one chapter of an album whose content may be audio, video or rich text, and exposes its
 * playback and download progress to data binding. Persistent fields are assigned directly and
 * written to parcels. Transient UI state, such as play state, progress strings, download flag,
 * background colour and error code, is not parceled and starts from defaults in both constructors.
 * Its setters notify bound views. The play-state predicates all read one shared int, which lets
 * callers tell preparing, playing and paused apart.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;

/**
 * 章节明细
 */
public class ChapterView extends BaseObservable implements Parcelable {
    public String albumId;
    public String chapterId;
    public String catalogId;
    public String title;
    public AudioView audio;
    public VideoView video;
    public boolean hasText;
    /**
     * The predicates below read this value as 1 for preparing, 2 for playing and 3 for paused. The
     * initial 0, set by both constructors, matches none of them.
     */
    public transient int playState;
    /**
     * An ObservableInt notifies bound views by itself, so it needs no setter. Both constructors
     * create a fresh one, so it is never null after construction.
     */
    public transient ObservableInt errorCode;
    private transient String playProgress;
    private transient String downloadProgress;
    private transient int downloadFlag;
    private transient int itemBgColor;

    public enum ContentType {
        Audio,
        RichText,
        Video
    }

    public ContentType contentType;
    public boolean isTrial;
    public long date;
    public String contentUrl;

    /**
     * Defaults to audio content, not a trial, play state 0, the NORMAL download flag and a
     * background colour of 0.
     */
    public ChapterView() {
        this.contentType = ContentType.Audio;
        this.isTrial = false;
        this.playState = 0;
        this.errorCode = new ObservableInt();
        this.downloadFlag = DownloadFlag.NORMAL;
        this.itemBgColor = 0;
    }

    @Bindable
    public int getPlayState() {
        return playState;
    }

    @Bindable
    public String getPlayProgress() {
        return playProgress;
    }

    @Bindable
    public String getDownloadProgress() {
        return downloadProgress;
    }

    @Bindable
    public int getDownloadFlag() {
        return downloadFlag;
    }

    @Bindable
    public int getItemBgColor() {
        return itemBgColor;
    }

    /**
     * Counts both state 1 and state 2, so a chapter is already reported as playing while it is
     * still preparing.
     */
    public boolean isPlaying() {
        return playState == 1 || playState == 2;
    }

    public boolean isPreparing() {
        return playState == 1;
    }

    public boolean isInPlaying() {
        return playState == 2;
    }

    public boolean isPaused() {
        return playState == 3;
    }

    /**
     * Each setter stores the value and then notifies data binding with that property's id so bound
     * views refresh. Assigning the public playState field directly skips this notification.
     */
    public void setPlayState(int playState) {
        this.playState = playState;
        notifyPropertyChanged(30);
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
        notifyPropertyChanged(29);
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(14);
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
        notifyPropertyChanged(13);
    }

    public void setItemBgColor(int bgColor) {
        this.itemBgColor = bgColor;
        notifyPropertyChanged(20);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.chapterId);
        dest.writeString(this.catalogId);
        dest.writeString(this.title);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeByte(this.hasText ? (byte) 1 : (byte) 0);
        // A null contentType is written as -1 and read back as null. Otherwise its ordinal is
        // written, so the enum's constant order must be the same on both sides.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeByte(this.isTrial ? (byte) 1 : (byte) 0);
        dest.writeLong(this.date);
        dest.writeString(this.contentUrl);
    }

    protected ChapterView(Parcel in) {
        // Repeats the default constructor's setup because this constructor doesn't chain to it.
        // The transient state starts fresh, and contentType and isTrial are then overwritten from
        // the parcel.
        this.contentType = ContentType.Audio;
        this.isTrial = false;
        this.playState = 0;
        this.errorCode = new ObservableInt();
        this.downloadFlag = DownloadFlag.NORMAL;
        this.itemBgColor = 0;
        this.albumId = in.readString();
        this.chapterId = in.readString();
        this.catalogId = in.readString();
        this.title = in.readString();
        // Nested parcelables are read with their own class's loader, in the same order
        // writeToParcel wrote them.
        this.audio = in.readParcelable(AudioView.class.getClassLoader());
        this.video = in.readParcelable(VideoView.class.getClassLoader());
        this.hasText = in.readByte() != 0;
        int tmpContentType = in.readInt();
        this.contentType = tmpContentType == -1 ? null : ContentType.values()[tmpContentType];
        this.isTrial = in.readByte() != 0;
        this.date = in.readLong();
        this.contentUrl = in.readString();
    }

    public static final Parcelable.Creator<ChapterView> CREATOR = new Parcelable.Creator<ChapterView>() {
        @Override
        public ChapterView createFromParcel(Parcel source) {
            return new ChapterView(source);
        }

        @Override
        public ChapterView[] newArray(int size) {
            return new ChapterView[size];
        }
    };
}
