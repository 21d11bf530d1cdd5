/*
 * Bundles the ids, status, current user and host needed to open a live lecture, built from a
 * detail response or restored from a Parcel. Nested users go through their own Parcelable
 * creators, and the boolean goes as a byte. The status checks require lectureStatus to be
 * non-null.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;

public class RtcDetailData implements Parcelable {
    public String lectureId;
    public String convId;
    public RTCUserView user;
    public String lectureStatus;

    public RTCSimplyUserView hoster;

    public boolean backup;

    public boolean isLectureEnd() {
        return lectureStatus.equals("End");
    }

    public boolean isLectureReady() {
        return lectureStatus.equals("Ready");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lectureId);
        dest.writeString(this.convId);
        // Nested objects are written with their class name, so the read side supplies a class
        // loader; null users survive the round trip as null.
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.lectureStatus);
        dest.writeParcelable(this.hoster, flags);
        // Stored as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.backup ? (byte) 1 : (byte) 0);
    }

    public RtcDetailData() {
    }

    /**
     * Requires response.detail and response.room to be non-null, or this throws; the host is the
     * room's creator.
     */
    public RtcDetailData(GetDetailResponse response) {
        this.lectureId = response.detail.lectureId;
        this.convId = response.room.convId;
        this.user = response.user;
        this.hoster = response.room.creator;
        this.lectureStatus = response.detail.lectureStatus;
        this.backup = response.backup;
    }

    protected RtcDetailData(Parcel in) {
        this.lectureId = in.readString();
        this.convId = in.readString();
        // Reads must follow the write order exactly: lectureId, convId, user, lectureStatus,
        // hoster, backup.
        this.user = in.readParcelable(RTCUserView.class.getClassLoader());
        this.lectureStatus = in.readString();
        this.hoster = in.readParcelable(RTCSimplyUserView.class.getClassLoader());
        this.backup = in.readByte() != 0;
    }

    public static final Creator<RtcDetailData> CREATOR = new Creator<RtcDetailData>() {
        @Override
        public RtcDetailData createFromParcel(Parcel source) {
            return new RtcDetailData(source);
        }

        @Override
        public RtcDetailData[] newArray(int size) {
            return new RtcDetailData[size];
        }
    };
}
