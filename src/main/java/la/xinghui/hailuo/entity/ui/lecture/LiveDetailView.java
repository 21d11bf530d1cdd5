/*
 * Extends the live list item with address strings, convId and playback entries, and parcels the
 * base fields before its own.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.util.HailuoUtils;

public class LiveDetailView extends LiveListView implements Parcelable {
	public String convId;

	public String address;
	public String hlsAddress;

	public List<LivePlaybackView> playbacks;

	public boolean isOnline = false;

	public LiveDetailView() {
	}

	/**
	 * True only when host is set and its userId equals the current user's id; only the host is
	 * compared.
	 */
	public boolean isHostOrSpeaker(){
		String userId = HailuoUtils.getCurrentUserId();
		return host != null && userId.equals(host.userId);
	}

	/**
	 * PlaybackEnd counts as ended as well as End; a null status makes all three checks false.
	 */
	public boolean isLiveEnd(){
		return status == LiveStatus.End || status == LiveStatus.PlaybackEnd;
	}

	public boolean isLiveOngoing(){
		return status == LiveStatus.Ongoing;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// super must run first, because the Parcel constructor calls super(in) before reading
		// these fields.
		super.writeToParcel(dest, flags);
		dest.writeString(this.convId);
		dest.writeString(this.address);
		dest.writeString(this.hlsAddress);
		dest.writeTypedList(this.playbacks);
		dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
	}

	protected LiveDetailView(Parcel in) {
		super(in);
		this.convId = in.readString();
		this.address = in.readString();
		this.hlsAddress = in.readString();
		// Entries are rebuilt through LivePlaybackView.CREATOR, so they lose their in-memory
		// playing and download state.
		this.playbacks = in.createTypedArrayList(LivePlaybackView.CREATOR);
		this.isOnline = in.readByte() != 0;
	}

	public static final Parcelable.Creator<LiveDetailView> CREATOR = new Parcelable.Creator<LiveDetailView>() {
		@Override
		public LiveDetailView createFromParcel(Parcel source) {
			return new LiveDetailView(source);
		}

		@Override
		public LiveDetailView[] newArray(int size) {
			return new LiveDetailView[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
