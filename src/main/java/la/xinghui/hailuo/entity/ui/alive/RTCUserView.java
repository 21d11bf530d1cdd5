/*
 * Extends the participant view with a role, speaker and connection state for a live room. Role
 * constants 1 to 4 drive the is-checks, and connectStatus holds ConnectionStatus values. Unlike
 * the parent, equality and hashing use agoraId, so two views with the same Agora id but different
 * userIds are equal. Parceling writes the parent fields first, then role and connectStatus.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.util.HailuoUtils;

public class RTCUserView extends RTCSimplyUserView implements Parcelable {
    public static final int Role_Host = 1;
    public static final int Role_Viewer = 2;

    public static final int Role_Teacher = 3;

    public static final int Role_PreTeacher = 4;

    public boolean isSpeaker = false;
    public int limit;
    /**
     * Transient UI state such as mute, volume and timer text, skipped by serializers that honor
     * the modifier.
     */
    public transient boolean isMute;
    public transient int audioVolume;
    public transient String countTime;
    public transient boolean isAddBtn;
    public int role = Role_Viewer;

    public boolean showSwitchSpeakerTips;

    public boolean isHost() {
        return this.role == Role_Host;
    }

    /**
     * True only if the given context's current user has this userId and the role is host.
     */
    public boolean isHost(Context context) {
        return HailuoUtils.isCurrentUser(context, userId) && isHost();
    }

    /**
     * The context is not used; only the role is compared.
     */
    public boolean isAudience(Context context) {
        return this.role == Role_Viewer;
    }

    public boolean isTeacher() {
        return this.role == Role_Teacher;
    }

    public boolean isPreTeacher() {
        return this.role == Role_PreTeacher;
    }

    public class ConnectionStatus {
        public static final int Idle = 0;
        public static final int Connecting = 1;
        public static final int Connect_Failed = 2;
        public static final int Connected = 3;
        public static final int USER_LEFT = 4;
    }

    /**
     * Starts at -1, a value outside the ConnectionStatus constants, until a status is assigned.
     */
    public int connectStatus = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, so the Parcel constructor must call super before reading role
        // and connectStatus; isSpeaker, limit and the other extra fields are not written and come
        // back with their defaults.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.role);
        dest.writeInt(this.connectStatus);
    }

    public RTCUserView() {
    }

    protected RTCUserView(Parcel in) {
        super(in);
        this.role = in.readInt();
        this.connectStatus = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The same-class check means an RTCUserView never equals a plain RTCSimplyUserView.
        return agoraId == ((RTCUserView) o).agoraId;
    }

    @Override
    public int hashCode() {
        return agoraId;
    }

    public static final Creator<RTCUserView> CREATOR = new Creator<RTCUserView>() {
        @Override
        public RTCUserView createFromParcel(Parcel source) {
            return new RTCUserView(source);
        }

        @Override
        public RTCUserView[] newArray(int size) {
            return new RTCUserView[size];
        }
    };
}
