/*
 * Describes the room a user is entering for a lecture and routes to the matching screen. Styles
 * RTC_AUDIO and RTC_VIDEO open the RTC lecture activity, and any other style opens the regular
 * live room. The object is Parcelable so it can travel between Android components. writeToParcel
 * and the Parcel constructor must handle fields in exactly the same order.
 */
package la.xinghui.hailuo.entity.response.lecture;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivity;

public class EnterRoomResponse implements Parcelable {

    /**
     * 互动rtc音频直播间
     */
    public static final int RTC_AUDIO = 1;
    /**
     * Style value that isLongVoiceStyle does not match, so goToLecture sends it to the regular
     * live room.
     */
    public static final int ONE_MIN_AUDIO = 2;
    /**
     * 互动rtc视频直播间
     */
    public static final int RTC_VIDEO = 3;

    public String lectureId;
    public String convId;
    public String poster;
    public String name;
    public String brief;
    public long start;
    public String code;
    public String audioId;
    /**
     * Defaults to RTC_AUDIO, so an instance whose style is never set is treated as an RTC room.
     */
    public int style = 1;
    public Action action;
    public String contact;
    public UserInfo info;

    public EnterRoomResponse() {
    }

    /**
     * 根据不同的style跳转不同的模式
     */
    public void goToLecture(Context context) {
        // RTC rooms are opened with the style and a false flag, while other rooms are opened with
        // the conversation id instead.
        if (isLongVoiceStyle()) {
            RtcLectureEntryActivity.openAliveRoom(context, lectureId, style, false);
        } else {
            LectureEntryActivity.openLiveRoom(context, lectureId, convId);
        }
    }

    /**
     * 判断style是否是长音频模式
     */
    public boolean isLongVoiceStyle() {
        return this.style == RTC_AUDIO || this.style == RTC_VIDEO;
    }

    /**
     * Ordinals of these constants are written to the parcel, so reordering or inserting constants
     * changes how a parcel decodes.
     */
    public enum Action {
        EnterLive,
        EnterPassword,
        EnterInfo,
        EnterPlayback,
        EnterNoPlayback,
        EnterPlaybacking
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lectureId);
        dest.writeString(this.convId);
        dest.writeString(this.poster);
        dest.writeString(this.name);
        dest.writeString(this.brief);
        dest.writeLong(this.start);
        dest.writeString(this.code);
        dest.writeString(this.audioId);
        dest.writeInt(this.style);
        // A null action is encoded as -1, which the reader maps back to null.
        dest.writeInt(this.action == null ? -1 : this.action.ordinal());
        dest.writeString(this.contact);
        // info is written as a nested Parcelable and may be null.
        dest.writeParcelable(this.info, flags);
    }

    protected EnterRoomResponse(Parcel in) {
        this.lectureId = in.readString();
        this.convId = in.readString();
        this.poster = in.readString();
        this.name = in.readString();
        this.brief = in.readString();
        this.start = in.readLong();
        this.code = in.readString();
        this.audioId = in.readString();
        this.style = in.readInt();
        int tmpAction = in.readInt();
        // Indexes Action.values() by the stored ordinal, which relies on both sides using the same
        // enum order.
        this.action = tmpAction == -1 ? null : Action.values()[tmpAction];
        this.contact = in.readString();
        // Uses UserInfo's class loader so the nested Parcelable can be instantiated.
        this.info = in.readParcelable(UserInfo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android looks it up by this exact public static name.
     */
    public static final Creator<EnterRoomResponse> CREATOR = new Creator<EnterRoomResponse>() {
        @Override
        public EnterRoomResponse createFromParcel(Parcel source) {
            return new EnterRoomResponse(source);
        }

        @Override
        public EnterRoomResponse[] newArray(int size) {
            return new EnterRoomResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
