/*
 * Holds one line's id, name, open flag and user list, and can be written to and rebuilt from a
 * Parcel. findConnectStatus reads a single user's connect status from that list, and toMemberList
 * turns its non-host, non-button entries into RTCMemberView objects.
 */
package la.xinghui.hailuo.ui.alive.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;

public class RtcLineData implements Parcelable {
    public String lineId;
    public String lineName;
    public boolean isOpen;

    public List<RTCUserView> users;
    /**
     * Not written by writeToParcel, so it reads back as false after unparcelling.
     */
    public boolean isFull;

    public RtcLineData() {
    }

    /**
     * Returns the connectStatus of the first user whose agoraId equals the given user's, or 0 when
     * users is null or nothing matches.
     */
    public int findConnectStatus(RTCUserView user) {
        if (users == null) return 0;
        for (RTCUserView tmpUser : users) {
            if (tmpUser.agoraId == user.agoraId) {
                return tmpUser.connectStatus;
            }
        }
        return 0;
    }

    /**
     * users must be non-null here. Example: for users holding a host, a member A and an add-button
     * entry, the result holds only A, marked online, with its id, status, avatar, nickname, limit
     * and role copied.
     */
    public List<RTCMemberView> toMemberList() {
        List<RTCMemberView> memberList = new ArrayList<>();
        for (RTCUserView user : users) {
            if (!user.isHost() && !user.isAddBtn) {
                RTCMemberView memberView = new RTCMemberView();
                memberView.isOnline = true;
                memberView.agoraId = user.agoraId;
                memberView.userId = user.userId;
                memberView.connectStatus = user.connectStatus;
                memberView.avatar = user.avatar;
                memberView.nickname = user.nickname;
                memberView.limit = user.limit;
                memberView.role = user.role;
                memberList.add(memberView);
            }
        }
        return memberList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is lineId, lineName, users, isOpen, and the Parcel constructor reads the
        // values back in that same order.
        dest.writeString(this.lineId);
        dest.writeString(this.lineName);
        dest.writeTypedList(this.users);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
    }

    protected RtcLineData(Parcel in) {
        this.lineId = in.readString();
        this.lineName = in.readString();
        this.users = in.createTypedArrayList(RTCUserView.CREATOR);
        this.isOpen = in.readByte() != 0;
    }

    public static final Creator<RtcLineData> CREATOR = new Creator<RtcLineData>() {
        @Override
        public RtcLineData createFromParcel(Parcel source) {
            return new RtcLineData(source);
        }

        @Override
        public RtcLineData[] newArray(int size) {
            return new RtcLineData[size];
        }
    };
}
