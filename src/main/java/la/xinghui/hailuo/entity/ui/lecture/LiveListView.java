/*
 * List item for a live session that parcels itself. Its write and read methods must keep the same
 * field order, and LiveDetailView appends its own fields after these.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.model.UserSummary;

public class LiveListView  implements Parcelable{
	public String liveId;
	public String title;
	public String desc;
	public String poster;
	public UserSummary host;
	public String start;
	public long startTime;
	public LiveStatus status;
	public String statusDesc;

	public LiveListView() {
	}

	/**
	 * Only PlaybackEnd matches here; End does not.
	 */
	public boolean isPlayBackEnd() {
		return status == LiveStatus.PlaybackEnd;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.liveId);
		dest.writeString(this.title);
		dest.writeString(this.desc);
		dest.writeString(this.poster);
		dest.writeParcelable(this.host, flags);
		dest.writeString(this.start);
		dest.writeLong(this.startTime);
		// The enum travels as its ordinal, with -1 for null. The reader maps it back through
		// values(), so reordering LiveStatus constants changes what a parcelled number means.
		dest.writeInt(this.status == null ? -1 : this.status.ordinal());
		dest.writeString(this.statusDesc);
	}

	protected LiveListView(Parcel in) {
		this.liveId = in.readString();
		this.title = in.readString();
		this.desc = in.readString();
		this.poster = in.readString();
		// Reads host with UserSummary's class loader, matching the writeParcelable call on the
		// write side.
		this.host = in.readParcelable(UserSummary.class.getClassLoader());
		this.start = in.readString();
		this.startTime = in.readLong();
		int tmpStatus = in.readInt();
		this.status = tmpStatus == -1 ? null : LiveStatus.values()[tmpStatus];
		this.statusDesc = in.readString();
	}

	public static final Parcelable.Creator<LiveListView> CREATOR = new Parcelable.Creator<LiveListView>() {
		@Override
		public LiveListView createFromParcel(Parcel source) {
			return new LiveListView(source);
		}

		@Override
		public LiveListView[] newArray(int size) {
			return new LiveListView[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
