/*
 * Carries six strings (mobile, name, org, dept, pos, telephone) and is Parcelable, writing and
 * reading all six in the same fixed order.
 */
package la.xinghui.hailuo.entity.response.lecture;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {


    public String mobile;

    public String name;

    public String org;

    public String dept;

    public String pos;

    public String telephone;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.org);
        dest.writeString(this.dept);
        dest.writeString(this.pos);
        dest.writeString(this.telephone);
    }

    /**
     * Protected, so outside this package instances come only from CREATOR or subclasses; it reads
     * the strings in the order writeToParcel writes them.
     */
    protected UserInfo(Parcel in) {
        this.mobile = in.readString();
        this.name = in.readString();
        this.org = in.readString();
        this.dept = in.readString();
        this.pos = in.readString();
        this.telephone = in.readString();
    }

    /**
     * Factory used when EnterRoomResponse reads its nested info through this class's loader.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
