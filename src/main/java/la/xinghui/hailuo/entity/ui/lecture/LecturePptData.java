/*
 * Carries a lecture's slide list and viewer context between Android components as a Parcelable.
 * One constructor copies ids, mode and role flags from a LectureDetailView and sets isLectureEnd
 * false. The other takes values directly, clears every role flag and sets isLectureEnd true.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel carries no field names.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.model.LectureDetailView;

public class LecturePptData implements Parcelable {
    public String lectureId;
    public List<PptMaterialView> ppts;
    public int curIndex;
    public boolean isLandscape = true;//true:横向  false:竖向
    public String cmd;
    public String email;
    public boolean isHostOrSpeaker;
    public boolean isSpeaker;
    public boolean isHost;
    public String mode;
    public boolean hasPptTimelines = true;
    public boolean isSysOpen = true;
    public boolean isLectureEnd;
    public String voteId;
    public String convId;

    /**
     * Leaves ppts and mode null, so hasPpts and isThirdParty both return false until those fields
     * are set.
     */
    public LecturePptData() {

    }

    public boolean hasPpts() {
        return ppts != null && !ppts.isEmpty();
    }

    /**
     * Calling equals on the constant returns false instead of throwing when mode is null.
     */
    public boolean isThirdParty() {
        return "ThirdParty".equals(mode);
    }

    /**
     * Every field except the list and the passed-in flags is read from detailView, so it must be
     * non-null. hasPptTimelines is forced true here.
     */
    public LecturePptData(LectureDetailView detailView, List<PptMaterialView> ppts, boolean isLandscape, int curIndex, boolean isSysOpen) {
        this.lectureId = detailView.lectureId;
        this.ppts = ppts;
        this.isLandscape = isLandscape;
        this.curIndex = curIndex;
        this.cmd = detailView.cmd;
        this.email = detailView.email;
        this.isHostOrSpeaker = detailView.isHostOrSpeaker();
        this.isSpeaker = detailView.isSpeaker();
        this.isHost = detailView.isHost();
        this.mode = detailView.mode;
        this.isSysOpen = isSysOpen;
        this.hasPptTimelines = true;
        this.isLectureEnd = false;
        this.voteId = detailView.voteId;
        this.convId = detailView.convId;
    }

    /**
     * Leaves voteId and convId null and sets all three role flags false, so a viewer built this
     * way has no host or speaker role.
     */
    public LecturePptData(String lectureId, List<PptMaterialView> ppts, boolean isLandscape, boolean hasPptTimelines, int curIndex, String cmd, String email, String mode, boolean isSysOpen) {
        this.lectureId = lectureId;
        this.ppts = ppts;
        this.isLandscape = isLandscape;
        this.curIndex = curIndex;
        this.cmd = cmd;
        this.email = email;
        this.isHostOrSpeaker = false;
        this.isSpeaker = false;
        this.isHost = false;
        this.mode = mode;
        this.isSysOpen = isSysOpen;
        this.hasPptTimelines = hasPptTimelines;
        this.isLectureEnd = true;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, with isHost last after convId.
     * Reordering either side alone shifts every later read.
     */
    protected LecturePptData(Parcel in) {
        lectureId = in.readString();
        ppts = in.createTypedArrayList(PptMaterialView.CREATOR);
        mode = in.readString();
        cmd = in.readString();
        email = in.readString();
        isSysOpen = in.readByte() != 0;
        isHostOrSpeaker = in.readByte() != 0;
        isSpeaker = in.readByte() != 0;
        curIndex = in.readInt();
        isLandscape = in.readByte() != 0;
        hasPptTimelines = in.readByte() != 0;
        isLectureEnd = in.readByte() != 0;
        voteId = in.readString();
        convId = in.readString();
        isHost = in.readByte() != 0;
    }

    public static final Creator<LecturePptData> CREATOR = new Creator<LecturePptData>() {
        @Override
        public LecturePptData createFromParcel(Parcel in) {
            return new LecturePptData(in);
        }

        @Override
        public LecturePptData[] newArray(int size) {
            return new LecturePptData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, and is read back as nonzero meaning true.
        dest.writeString(lectureId);
        dest.writeTypedList(ppts);
        dest.writeString(mode);
        dest.writeString(cmd);
        dest.writeString(email);
        dest.writeByte((byte) (isSysOpen ? 1 : 0));
        dest.writeByte((byte) (isHostOrSpeaker ? 1 : 0));
        dest.writeByte((byte) (isSpeaker ? 1 : 0));
        dest.writeInt(curIndex);
        dest.writeByte((byte) (isLandscape ? 1 : 0));
        dest.writeByte((byte) (hasPptTimelines ? 1 : 0));
        dest.writeByte((byte) (isLectureEnd ? 1 : 0));
        dest.writeString(voteId);
        dest.writeString(convId);
        dest.writeByte((byte) (isHost ? 1 : 0));
    }
}
