/*
 * Holds the details of a video live room, with helpers that check its live state and its speaker,
 * and lets it be written to a Parcel. The eight fields are written and read back in the same
 * order; the speaker goes as a nested Parcelable and the status as an ordinal.
 */
package la.xinghui.hailuo.entity.ui.rtc;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

/**
 * A video live room: name, poster, start time (ms), speaker, conversation and live state.
 */
public class RTCDetail implements Parcelable {
    public String liveId;
    public String name;
    public String poster;
    public long start;
    public String convId;
    public UserSummary speaker;
    public LiveStatus status;
    public String statusDesc;

    public RTCDetail() {
    }

    /**
     * Only Ongoing counts. Ready, Pause, End, PlaybackEnd and a null status all give false.
     */
    public boolean isLiveOngoing() {
        return status == LiveStatus.Ongoing;
    }

    /**
     * Both End and PlaybackEnd count as ended. Ready, Pause and null count as not ended.
     */
    public boolean isLiveEnd() {
        return status == LiveStatus.End || status == LiveStatus.PlaybackEnd;
    }

    /**
     * Gives false when either the speaker or the given id is null; otherwise compares the id with
     * the speaker's userId.
     */
    public boolean isSpeaker(String userId) {
        return speaker != null && userId != null && userId.equals(speaker.userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveId);
        dest.writeString(this.name);
        dest.writeString(this.poster);
        dest.writeLong(this.start);
        dest.writeString(this.convId);
        dest.writeParcelable(this.speaker, flags);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.statusDesc);
    }

    protected RTCDetail(Parcel in) {
        this.liveId = in.readString();
        this.name = in.readString();
        this.poster = in.readString();
        this.start = in.readLong();
        this.convId = in.readString();
        // The speaker is read with UserSummary's class loader, matching the writeParcelable call
        // on the write side.
        this.speaker = in.readParcelable(UserSummary.class.getClassLoader());
        int tmpStatus = in.readInt();
        // -1 stands for a null status; any other value indexes LiveStatus.values(), so 3 becomes
        // End.
        this.status = tmpStatus == -1 ? null : LiveStatus.values()[tmpStatus];
        this.statusDesc = in.readString();
    }

    public static final Creator<RTCDetail> CREATOR = new Creator<RTCDetail>() {
        @Override
        public RTCDetail createFromParcel(Parcel source) {
            return new RTCDetail(source);
        }

        @Override
        public RTCDetail[] newArray(int size) {
            return new RTCDetail[size];
        }
    };
}
