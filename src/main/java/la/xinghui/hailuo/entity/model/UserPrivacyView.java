/*
 * Holds what others may see of a user, plus the two switches that decide whether the real name and
 * org are shown. It moves across Android parcels, and the parcel constructor must read the six
 * fields in exactly the order writeToParcel writes them, or every later field shifts.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a user shows to others: the nickname always, the real name and the org only when the
 * show flags are set; orgType stands in for a hidden org.
 */
public class UserPrivacyView implements Parcelable {
    public String nickname;
    public String name;
    public Tuple org;
    public String orgType;
    public boolean showName;
    public boolean showOrg;

    public UserPrivacyView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        // org goes in as a nested Parcelable, so reading it back needs the Tuple class loader; a
        // null org comes back as null.
        dest.writeParcelable(this.org, flags);
        dest.writeString(this.orgType);
        // Each boolean takes one byte, 1 for true; any nonzero byte reads back as true.
        dest.writeByte(this.showName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showOrg ? (byte) 1 : (byte) 0);
    }

    protected UserPrivacyView(Parcel in) {
        this.nickname = in.readString();
        this.name = in.readString();
        this.org = in.readParcelable(Tuple.class.getClassLoader());
        this.orgType = in.readString();
        this.showName = in.readByte() != 0;
        this.showOrg = in.readByte() != 0;
    }

    public static final Creator<UserPrivacyView> CREATOR = new Creator<UserPrivacyView>() {
        @Override
        public UserPrivacyView createFromParcel(Parcel source) {
            return new UserPrivacyView(source);
        }

        @Override
        public UserPrivacyView[] newArray(int size) {
            return new UserPrivacyView[size];
        }
    };
}
