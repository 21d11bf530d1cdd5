/*
 * Holds one work entry, formats its time span for display and moves it across Android parcels. The
 * parcel constructor must read the six fields in the order writeToParcel writes them.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One job in the user's work history. start and end are "yyyy年MM月" strings; a missing end
 * means it still goes on.
 */
public class WorkExperience implements Parcelable {
    public String id;
    public Tuple org;
    public String dept;
    public String desc;
    public String start;
    public String end;

    public WorkExperience() {
    }

    /**
     * A null start leaves the left side empty and a null end reads as 至今. For example, start
     * "2015年03月" with a null end gives "2015年03月 - 至今".
     */
    public String getTimeRange() {
        return (start == null ? "" : start) + " - " + (end == null ? "至今" : end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // org goes in as a nested Parcelable and is read back with the Tuple class loader.
        dest.writeParcelable(this.org, flags);
        dest.writeString(this.dept);
        dest.writeString(this.desc);
        dest.writeString(this.start);
        dest.writeString(this.end);
    }

    protected WorkExperience(Parcel in) {
        this.id = in.readString();
        this.org = in.readParcelable(Tuple.class.getClassLoader());
        this.dept = in.readString();
        this.desc = in.readString();
        this.start = in.readString();
        this.end = in.readString();
    }

    public static final Creator<WorkExperience> CREATOR = new Creator<WorkExperience>() {
        @Override
        public WorkExperience createFromParcel(Parcel source) {
            return new WorkExperience(source);
        }

        @Override
        public WorkExperience[] newArray(int size) {
            return new WorkExperience[size];
        }
    };
}
