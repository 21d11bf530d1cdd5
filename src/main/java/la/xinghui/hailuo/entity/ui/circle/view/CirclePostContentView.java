/*
 * Passes a circle post or answer body between Android components through a Parcel. writeToParcel
 * and the Parcel constructor handle the same six fields in the same order. isExpand is left out,
 * so every copy rebuilt from a Parcel starts collapsed, with isExpand false.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * The body of a circle post or answer: html text and images. askerOnly hides an answer from all
 * but the asker; isExpand is the client's expanded state of long text.
 */
public class CirclePostContentView implements Parcelable {
    public String contentId;
    public CircleBasicUserView author;
    public String content;
    /**
     * Starts empty, but a null list written by writeTypedList comes back as null from
     * createTypedArrayList, so readers should still allow for null.
     */
    public List<YJFile> images = new ArrayList<>();
    public boolean askerOnly;
    public long date;
    public transient boolean isExpand;

    public CirclePostContentView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentId);
        // The author is nested as its own Parcelable and read back with CircleBasicUserView's
        // class loader.
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.content);
        // Each image is written through its own writeToParcel, and the constructor rebuilds the
        // images with YJFile.CREATOR.
        dest.writeTypedList(this.images);
        dest.writeByte(this.askerOnly ? (byte) 1 : (byte) 0);
        dest.writeLong(this.date);
    }

    protected CirclePostContentView(Parcel in) {
        this.contentId = in.readString();
        this.author = in.readParcelable(CircleBasicUserView.class.getClassLoader());
        this.content = in.readString();
        this.images = in.createTypedArrayList(YJFile.CREATOR);
        this.askerOnly = in.readByte() != 0;
        this.date = in.readLong();
    }

    public static final Creator<CirclePostContentView> CREATOR = new Creator<CirclePostContentView>() {
        @Override
        public CirclePostContentView createFromParcel(Parcel source) {
            return new CirclePostContentView(source);
        }

        @Override
        public CirclePostContentView[] newArray(int size) {
            return new CirclePostContentView[size];
        }
    };
}
