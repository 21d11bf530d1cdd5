/*
 * A member that can be written to a Parcel. Equality and hashing use only userId, so sets and list
 * lookups treat two objects with the same userId as one member, whatever their nickname or
 * selection.
 */
package la.xinghui.hailuo.entity.ui.post;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member that can be mentioned with @ in a post. Two members are equal when their userId is.
 */
public class AtMember implements Parcelable {
    public String userId;
    public String nickname;
    public String avatar;
    /**
     * Selection flag for the UI. Even though it is marked transient, it is written to the parcel
     * as a byte, so it survives a parcel round trip.
     */
    public transient boolean isSelected;

    public AtMember() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AtMember)) return false;
        AtMember other = (AtMember) o;
        // Handles null: two members that both lack a userId are equal, and hashCode gives 0 for
        // them, so the two methods stay consistent.
        return userId != null ? userId.equals(other.userId) : other.userId == null;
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
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected AtMember(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<AtMember> CREATOR = new Creator<AtMember>() {
        @Override
        public AtMember createFromParcel(Parcel source) {
            return new AtMember(source);
        }

        @Override
        public AtMember[] newArray(int size) {
            return new AtMember[size];
        }
    };
}
