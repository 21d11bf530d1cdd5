/*
 * Carries the slide, stamp and audio state of one lecture in a form that can be written to and
 * rebuilt from an Android Parcel. The RTCLectureView constructor copies the lecture fields and
 * takes the mute flag, position and stamp switch from its caller. writeToParcel and the Parcel
 * constructor must keep the same field order and types, or every value after the first mismatch is
 * read wrongly.
 */
package la.xinghui.hailuo.ui.alive.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.home.AudioView;

public class RtcLecturePptData implements Parcelable {

    public String lectureId;
    public String poster;
    public String lectureTitle;
    public List<RTCLecturePPTView> ppts;
    /**
     * ppt打点信息
     */
    public List<RTCPPTStampView> pptStamps;

    /**
     * 是否需要开启ppt打点
     */
    public boolean showStamps;

    /**
     * Taken from rtcLectureView.isLectureEnd() in the constructor rather than copied from a field.
     */
    public boolean isEnded;

    public AudioView audio;
    public boolean muted;
    public int position;

    /**
     * Starts as true for both public constructors; only the Parcel constructor replaces it with
     * the written value.
     */
    public boolean autoPlay = true;

    public RtcLecturePptData() {

    }

    /**
     * With a null rtcLectureView only showStamps is set, so muted and position ignore their
     * arguments and every other field keeps its default.
     */
    public RtcLecturePptData(final RTCLectureView rtcLectureView, boolean microphoneMuted, int position, boolean showStamps) {
        if (rtcLectureView != null) {
            this.lectureId = rtcLectureView.lectureId;
            this.pptStamps = rtcLectureView.pptStamps;
            this.ppts = rtcLectureView.ppts;
            this.audio = rtcLectureView.audio;
            this.muted = microphoneMuted;
            this.position = position;
            this.poster = rtcLectureView.poster;
            this.isEnded = rtcLectureView.isLectureEnd();
        }
        this.showStamps = showStamps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 or 0. A new field has to be added at the same spot
        // here and in the Parcel constructor.
        dest.writeString(this.lectureId);
        dest.writeString(this.lectureTitle);
        dest.writeTypedList(this.ppts);
        dest.writeTypedList(this.pptStamps);
        dest.writeByte(this.showStamps ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.audio, flags);
        dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeString(this.poster);
    }

    protected RtcLecturePptData(Parcel in) {
        this.lectureId = in.readString();
        this.lectureTitle = in.readString();
        this.ppts = in.createTypedArrayList(RTCLecturePPTView.CREATOR);
        this.pptStamps = in.createTypedArrayList(RTCPPTStampView.CREATOR);
        // Any nonzero byte reads back as true.
        this.showStamps = in.readByte() != 0;
        this.audio = in.readParcelable(AudioView.class.getClassLoader());
        this.muted = in.readByte() != 0;
        this.isEnded = in.readByte() != 0;
        this.autoPlay = in.readByte() != 0;
        this.position = in.readInt();
        this.poster = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<RtcLecturePptData> CREATOR = new Creator<RtcLecturePptData>() {
        @Override
        public RtcLecturePptData createFromParcel(Parcel source) {
            return new RtcLecturePptData(source);
        }

        @Override
        public RtcLecturePptData[] newArray(int size) {
            return new RtcLecturePptData[size];
        }
    };
}
