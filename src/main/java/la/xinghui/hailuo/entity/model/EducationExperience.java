/*
 * A Parcelable record of one school entry that can be passed through a Parcel. getTimeRange builds
 * the text shown for the time span. writeToParcel and the Parcel constructor handle the fields in
 * the same order, and school travels as a nested Parcelable Tuple.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One school in the user's education. start and end are "yyyy年MM月" strings; a missing end
 * means it still goes on.
 */
public class EducationExperience implements Parcelable {
    public String id;
    public Tuple school;
    public String major;
    public String start;
    public String end;

    public EducationExperience() {
    }

    /**
     * Null parts get fixed text. start "2010年09月" with end null gives "2010年09月 - 至今". start null
     * with end "2014年06月" gives " - 2014年06月", beginning with a space. The method does no date
     * parsing, so any string is joined as it is.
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
        // writeParcelable writes the class name and then the Tuple's own data, so school may be
        // null here. Tuple must be Parcelable for this call.
        dest.writeParcelable(this.school, flags);
        dest.writeString(this.major);
        dest.writeString(this.start);
        dest.writeString(this.end);
    }

    protected EducationExperience(Parcel in) {
        this.id = in.readString();
        // Uses Tuple's class loader to find the class that writeParcelable recorded. A null school
        // comes back as null.
        this.school = in.readParcelable(Tuple.class.getClassLoader());
        // These three strings follow school, matching their write order in writeToParcel.
        this.major = in.readString();
        this.start = in.readString();
        this.end = in.readString();
    }

    /**
     * Parcel uses this static CREATOR to rebuild the object, so it must keep this name and stay
     * public and static.
     */
    public static final Creator<EducationExperience> CREATOR = new Creator<EducationExperience>() {
        @Override
        public EducationExperience createFromParcel(Parcel source) {
            return new EducationExperience(source);
        }

        @Override
        public EducationExperience[] newArray(int size) {
            return new EducationExperience[size];
        }
    };
}
