/*
 * Carries an album's id, title, brief and cover between Android components by writing them to a
 * Parcel and reading them back in the same order.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * The album (column) an audio or video belongs to.
 */
public class AlbumView implements Parcelable {
    public String albumId;
    public String title;
    public String brief;
    public YJFile cover;

    public AlbumView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        // The cover is nested as its own Parcelable; the constructor reads it with YJFile's class
        // loader so that its creator can be found.
        dest.writeParcelable(this.cover, flags);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, since a mismatch shifts
     * every later value.
     */
    protected AlbumView(Parcel in) {
        this.albumId = in.readString();
        this.title = in.readString();
        this.brief = in.readString();
        this.cover = in.readParcelable(YJFile.class.getClassLoader());
    }

    public static final Creator<AlbumView> CREATOR = new Creator<AlbumView>() {
        @Override
        public AlbumView createFromParcel(Parcel source) {
            return new AlbumView(source);
        }

        @Override
        public AlbumView[] newArray(int size) {
            return new AlbumView[size];
        }
    };
}
