/*
 * Identifies a participant by user id, name, avatar and Agora id, and moves between screens as a
 * Parcelable. Equality and hashing use userId alone, so two views of one user match even if the
 * other fields differ. It also builds a chat-library TUser from its fields.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;

import la.xinghui.hailuo.app.AppConstants;

public class RTCSimplyUserView implements Parcelable {
    public String userId;
    public String nickname;
    public String avatar;
    public int agoraId;

    public RTCSimplyUserView() {
    }

    /**
     * Copies id, nickname and avatar; agoraId is not carried over.
     */
    public TUser createTUser() {
        TUser user = new TUser();
        user.userId = this.userId;
        user.name = this.nickname;
        user.avatar = this.avatar;
        return user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RTCSimplyUserView rtcSimplyUserView = (RTCSimplyUserView) o;
        // Two views whose userId is null count as equal.
        return userId != null ? userId.equals(rtcSimplyUserView.userId) : rtcSimplyUserView.userId == null;
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order userId, nickname, avatar, agoraId must match the Parcel constructor;
        // subclasses append their own fields after these.
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.agoraId);
    }

    /**
     * Takes the sender as userId and fills the avatar by formatting the user id into a URL
     * template; nickname stays null and agoraId 0.
     */
    public RTCSimplyUserView(AVIMRoomStateMessage message) {
        this.userId = message.getFrom();
        avatar = String.format(AppConstants.WebUrls.userAvatarUrl, userId);
    }

    protected RTCSimplyUserView(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.agoraId = in.readInt();
    }

    public static final Creator<RTCSimplyUserView> CREATOR = new Creator<RTCSimplyUserView>() {
        @Override
        public RTCSimplyUserView createFromParcel(Parcel source) {
            return new RTCSimplyUserView(source);
        }

        @Override
        public RTCSimplyUserView[] newArray(int size) {
            return new RTCSimplyUserView[size];
        }
    };
}
