/*
 * Observable playback entry for data binding. The id, text, poster and video files are parcelled,
 * while playing and download state live only in memory and raise binding change events when set.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.VideoView;

public class LivePlaybackView extends BaseObservable implements Parcelable {

	public String id;
	public String title;
	public String desc;
	public YJFile poster;
	public YJFile video;
	public VideoView video2;

	/**
	 * Transient and absent from writeToParcel, so after a parcel round trip these are false, 0 and
	 * null.
	 */
	private transient boolean isPlaying;
	private transient int downloadFlag;
	private transient String downloadProgress;

	public LivePlaybackView() {
	}

	@Bindable
	public int getDownloadFlag() {
		return downloadFlag;
	}

	@Bindable
	public String getDownloadProgress() {
		return downloadProgress;
	}

	@Bindable
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Each setter stores the value, then calls notifyPropertyChanged with a fixed numeric property
	 * id so bound views on that id re-read the getter. Assigning the field directly skips the
	 * notification.
	 */
	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
		notifyPropertyChanged(13);
	}

	public void setDownloadProgress(String downloadProgress) {
		this.downloadProgress = downloadProgress;
		notifyPropertyChanged(14);
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
		notifyPropertyChanged(31);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.desc);
		// Nested files are parcelled whole, so YJFile and VideoView must themselves be Parcelable.
		// The reader loads them with their own class loaders in the same order.
		dest.writeParcelable(this.poster, flags);
		dest.writeParcelable(this.video, flags);
		dest.writeParcelable(this.video2, flags);
	}

	protected LivePlaybackView(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.desc = in.readString();
		this.poster = in.readParcelable(YJFile.class.getClassLoader());
		this.video = in.readParcelable(YJFile.class.getClassLoader());
		this.video2 = in.readParcelable(VideoView.class.getClassLoader());
	}

	public static final Parcelable.Creator<LivePlaybackView> CREATOR = new Parcelable.Creator<LivePlaybackView>() {
		@Override
		public LivePlaybackView createFromParcel(Parcel source) {
			return new LivePlaybackView(source);
		}

		@Override
		public LivePlaybackView[] newArray(int size) {
			return new LivePlaybackView[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
