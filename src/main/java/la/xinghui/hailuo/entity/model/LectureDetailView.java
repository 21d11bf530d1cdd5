/*
 * Holds one lecture's details as public fields and answers role questions about the current user
 * by comparing HailuoUtils.getCurrentUserId() with host.userId and with each speaker's userId. It
 * also carries the whole object through an Android Parcel: writeToParcel writes every field in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR is the entry
 * point. Status and mode checks compare against the String constants declared here.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.util.HailuoUtils;

public class LectureDetailView implements Parcelable {
    public String lectureId;
    public String name;
    public String convId;
    public QNFile poster;
    public String period;
    public String type;
    public List<UserSummary> speakers;
    public UserSummary host;
    public String lectureStatus;
    public int memberNum = 0;
    public int likeNum = 0;
    public int questionNum = 0;
    public boolean isLike = false;
    public String voteId;
    public String shareTitle;
    public String shareIconUrl;
    public String shareContent;
    public String shareUrl;
    public String detailUrl;
    public boolean showAudioIcon = false;
    public boolean showMaterial = false;
    public String cmd;
    public String email;
    public List<FurtherReadingView> readings;// 延伸阅读
    public String mode; // ThirdParty代表第三方合同
    public boolean isRate = false;

    public static final String ThirdParty = "ThirdParty"; //第三方合同
    public static final String Normal = "Normal";
    public static final String RoadShow = "RoadShow";     //路演

    /**
     * Searches speakers first and then host, so a user listed in both is returned as the speaker
     * entry; no match returns null. userId must be non-null because it is the receiver of equals.
     */
    public UserSummary getHostOrSpeaker(String userId) {
        if (speakers != null)
            for (UserSummary s : speakers) {
                if (userId.equals(s.userId))
                    return s;
            }

        if (host != null && userId.equals(host.userId))
            return host;

        return null;
    }

    public String hostId() {
        if (host == null)
            return null;

        return host.userId;
    }

    /**
     * A speaker is never counted as host, even when host.userId matches. For example, if the
     * current id is in speakers and also equals host.userId, this returns false while isSpeaker()
     * returns true. If getCurrentUserId() gives null and host is set, the final equals throws.
     */
    public boolean isHost() {
        String userId = HailuoUtils.getCurrentUserId();
        if (isSpeaker(userId))
            return false;
        return host != null && userId.equals(host.userId);
    }

    /**
     * Because isHost excludes speakers, the two checks never both return true.
     */
    public boolean isHostOrSpeaker() {
        return isHost() || isSpeaker();
    }

    /**
     * lectureStatus must be non-null here because it is the receiver of equals.
     */
    public boolean isLectureEnd() {
        return lectureStatus.equals(LectureStatus.End);
    }

    public boolean isLectureReady() {
        return lectureStatus.equals(LectureStatus.Ready);
    }

    /**
     * Unlike isSpeaker(String), this throws on a null current user id whenever speakers holds
     * entries.
     */
    public boolean isSpeaker() {
        String userId = HailuoUtils.getCurrentUserId();
        if (speakers != null) {
            for (UserSummary s : speakers) {
                if (userId.equals(s.userId))
                    return true;
            }
        }

        return false;
    }

    /**
     * Putting the constant first in equals makes a null mode return false instead of throwing.
     */
    public boolean isThirdPartyContract() {
        return ThirdParty.equals(mode);
    }

    /**
     * Returns an empty list, not null, when speakers is null, and copies null speaker ids as they
     * are.
     */
    public List<String> speakUserIds() {
        List<String> ids = new ArrayList<>();
        if (speakers != null) {
            for (UserSummary s : speakers) {
                ids.add(s.userId);
            }
        }

        return ids;
    }

    public boolean isSpeaker(String userId) {
        if (userId != null && speakers != null) {
            for (UserSummary s : speakers) {
                if (userId.equals(s.userId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A non-static inner class used only for its String constants, which can be read without an
     * instance.
     */
    public class LectureStatus {
        public static final String Ready = "Ready";
        public static final String Ongoing = "Ongoing";
        public static final String End = "End";
    }


    /**
     * This order is the parcel layout, and the Parcel constructor must read the same types in the
     * same sequence. A new field must therefore go in at the same position in both methods. voteId
     * is written last even though it is declared earlier.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lectureId);
        dest.writeString(name);
        dest.writeString(convId);
        dest.writeParcelable(poster, flags);
        dest.writeString(period);
        dest.writeString(type);
        // A null list is written as a marker, and createTypedArrayList turns it back into null, so
        // speakers and readings come back null rather than empty.
        dest.writeTypedList(speakers);
        dest.writeParcelable(host, flags);
        dest.writeString(lectureStatus);
        dest.writeInt(memberNum);
        dest.writeInt(likeNum);
        dest.writeInt(questionNum);
        // Booleans travel as one byte, 1 or 0, and are read back as byte != 0.
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeString(shareTitle);
        dest.writeString(shareIconUrl);
        dest.writeString(shareContent);
        dest.writeString(shareUrl);
        dest.writeString(detailUrl);
        dest.writeByte(showAudioIcon ? (byte) 1 : (byte) 0);
        dest.writeByte(showMaterial ? (byte) 1 : (byte) 0);
        dest.writeString(cmd);
        dest.writeString(email);
        dest.writeTypedList(readings);
        dest.writeString(mode);
        dest.writeByte(isRate ? (byte) 1 : (byte) 0);
        dest.writeString(voteId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LectureDetailView() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later field.
     */
    protected LectureDetailView(Parcel in) {
        this.lectureId = in.readString();
        this.name = in.readString();
        this.convId = in.readString();
        this.poster = in.readParcelable(QNFile.class.getClassLoader());
        this.period = in.readString();
        this.type = in.readString();
        this.speakers = in.createTypedArrayList(UserSummary.CREATOR);
        this.host = in.readParcelable(UserSummary.class.getClassLoader());
        this.lectureStatus = in.readString();
        this.memberNum = in.readInt();
        this.likeNum = in.readInt();
        this.questionNum = in.readInt();
        this.isLike = in.readByte() != 0;
        this.shareTitle = in.readString();
        this.shareIconUrl = in.readString();
        this.shareContent = in.readString();
        this.shareUrl = in.readString();
        this.detailUrl = in.readString();
        this.showAudioIcon = in.readByte() != 0;
        this.showMaterial = in.readByte() != 0;
        this.cmd = in.readString();
        this.email = in.readString();
        this.readings = in.createTypedArrayList(FurtherReadingView.CREATOR);
        this.mode = in.readString();
        this.isRate = in.readByte() != 0;
        this.voteId = in.readString();
    }

    public static final Creator<LectureDetailView> CREATOR = new Creator<LectureDetailView>() {
        @Override
        public LectureDetailView createFromParcel(Parcel source) {
            return new LectureDetailView(source);
        }

        @Override
        public LectureDetailView[] newArray(int size) {
            return new LectureDetailView[size];
        }
    };
}
