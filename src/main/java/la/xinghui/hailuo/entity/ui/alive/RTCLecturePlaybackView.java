/*
 * Moves a lecture's playback access settings between Android components through a Parcel;
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, or every
 * later value is read from the wrong place.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who may watch a lecture's playback: allowPlayback, style 1 = password needed (password), and a
 * contact shown to viewers. needChoosePos: the host still has to pick where playback starts.
 */
public class RTCLecturePlaybackView implements Parcelable {
    public String lectureId;
    public boolean allowPlayback;
    public int style;
    public String password;
    public String contact;
    public boolean needChoosePos;

    public RTCLecturePlaybackView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lectureId);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.allowPlayback ? (byte) 1 : (byte) 0);
        dest.writeInt(this.style);
        dest.writeString(this.password);
        dest.writeString(this.contact);
        dest.writeByte(this.needChoosePos ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in write order: lectureId, allowPlayback, style, password, contact,
     * needChoosePos. A new field has to go at the same position in both methods.
     */
    protected RTCLecturePlaybackView(Parcel in) {
        this.lectureId = in.readString();
        this.allowPlayback = in.readByte() != 0;
        this.style = in.readInt();
        this.password = in.readString();
        this.contact = in.readString();
        this.needChoosePos = in.readByte() != 0;
    }

    public static final Creator<RTCLecturePlaybackView> CREATOR = new Creator<RTCLecturePlaybackView>() {
        @Override
        public RTCLecturePlaybackView createFromParcel(Parcel source) {
            return new RTCLecturePlaybackView(source);
        }

        @Override
        public RTCLecturePlaybackView[] newArray(int size) {
            return new RTCLecturePlaybackView[size];
        }
    };
}
