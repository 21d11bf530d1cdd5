/*
 * Parcelable holder for three strings, so the values can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor handle the fields in the same order. The public
 * constructor sets all three fields directly, and any of them may be null.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the live audio service plays: the lecture, its stream url and the title for the
 * notification.
 */
public class AudioLiveData implements Parcelable {
    public String lectureId;
    public String url;
    public String title;

    public AudioLiveData(String lectureId, String url, String title) {
        this.lectureId = lectureId;
        this.url = url;
        this.title = title;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order lectureId, url, title must stay the same as the read order in the Parcel
        // constructor. If the two differ, the values end up in the wrong fields.
        dest.writeString(this.lectureId);
        dest.writeString(this.url);
        dest.writeString(this.title);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A null string written
     * by writeString comes back as null.
     */
    protected AudioLiveData(Parcel in) {
        this.lectureId = in.readString();
        this.url = in.readString();
        this.title = in.readString();
    }

    /**
     * Parcel uses this static CREATOR to rebuild the object, so it must stay public, static and
     * final with this name.
     */
    public static final Creator<AudioLiveData> CREATOR = new Creator<AudioLiveData>() {
        @Override
        public AudioLiveData createFromParcel(Parcel source) {
            return new AudioLiveData(source);
        }

        @Override
        public AudioLiveData[] newArray(int size) {
            return new AudioLiveData[size];
        }
    };
}
