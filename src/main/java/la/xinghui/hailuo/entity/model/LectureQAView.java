/*
 * A Parcelable record of one lecture question and its answers, sent through a Parcel with the
 * answers as a typed list of MsgRecordView. The field mergedAnswers is never written to the
 * parcel, so a copy rebuilt from a parcel has it null. formateDate turns ts into short display
 * text in the device's default locale and time zone.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A question asked in a lecture with its answers. index is its number in the lecture, ts when it
 * was asked; isTop and isHighlight mark member questions. mergedAnswers is filled on the client
 * from answers for display.
 */
public class LectureQAView implements Parcelable {
    public String questionId;
    public String lectureId;
    public int index;
    public String content;
    public long ts;
    public int likeNum;
    public boolean isLike;
    public boolean isTop;
    public boolean isHighlight;
    /**
     * Starts as an empty list. After a parcel round trip it holds whatever list was written, and
     * becomes null if null was written.
     */
    public List<MsgRecordView> answers = new ArrayList<>();
    /**
     * It is transient and writeToParcel leaves it out, so it has to be rebuilt after the object is
     * restored.
     */
    public transient List<MsgRecordView> mergedAnswers;

    public LectureQAView() {
    }

    /**
     * "MM-dd HH:mm" of ts.
     */
    public String formateDate() {
        // Makes a new SimpleDateFormat on each call, and new Date(ts) treats ts as milliseconds
        // since the epoch. For example, ts 0 in a UTC time zone gives "01-01 00:00". The year is
        // left out, so dates in different years can print the same.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(ts));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.lectureId);
        dest.writeInt(this.index);
        dest.writeString(this.content);
        dest.writeLong(this.ts);
        dest.writeInt(this.likeNum);
        // Writes each boolean as one byte, 1 or 0. The reader maps any nonzero byte back to true.
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHighlight ? (byte) 1 : (byte) 0);
        // writeTypedList writes a length of -1 for a null list. The reading side then gets null,
        // not an empty list.
        dest.writeTypedList(this.answers);
    }

    /**
     * Reads fields in exactly the write order of writeToParcel. If a field is added on one side
     * only, every later value shifts.
     */
    protected LectureQAView(Parcel in) {
        this.questionId = in.readString();
        this.lectureId = in.readString();
        this.index = in.readInt();
        this.content = in.readString();
        this.ts = in.readLong();
        this.likeNum = in.readInt();
        this.isLike = in.readByte() != 0;
        this.isTop = in.readByte() != 0;
        this.isHighlight = in.readByte() != 0;
        // Uses MsgRecordView.CREATOR to rebuild each answer, so MsgRecordView must be Parcelable
        // with a CREATOR.
        this.answers = in.createTypedArrayList(MsgRecordView.CREATOR);
    }

    /**
     * Parcel uses this static CREATOR to rebuild questions, and createTypedArrayList can use it
     * for lists of them.
     */
    public static final Creator<LectureQAView> CREATOR = new Creator<LectureQAView>() {
        @Override
        public LectureQAView createFromParcel(Parcel source) {
            return new LectureQAView(source);
        }

        @Override
        public LectureQAView[] newArray(int size) {
            return new LectureQAView[size];
        }
    };
}
