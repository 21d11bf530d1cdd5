/*
 * Describes which tools the post editor offers and where the post goes, and lets it be written to
 * a Parcel. The write and read sides keep one field order: postType, refKey, then the at, image
 * and link flags.
 */
package la.xinghui.hailuo.entity.ui.post;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which tools the post editor offers (@, image, link) and where the post goes (postType, refKey).
 */
public class PostToolbarView implements Parcelable {
    public PostType postType;
    public String refKey;
    public boolean at;
    public boolean image;
    public boolean link;

    public PostToolbarView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // postType is written as its ordinal, or -1 for null. Each flag becomes one byte, 1 for
        // true and 0 for false, and is read back as true for any non-zero byte.
        dest.writeInt(this.postType == null ? -1 : this.postType.ordinal());
        dest.writeString(this.refKey);
        dest.writeByte(this.at ? (byte) 1 : (byte) 0);
        dest.writeByte(this.image ? (byte) 1 : (byte) 0);
        dest.writeByte(this.link ? (byte) 1 : (byte) 0);
    }

    protected PostToolbarView(Parcel in) {
        int tmpPostType = in.readInt();
        // Maps -1 back to null and any other int through PostType.values(); for example, 1 becomes
        // College.
        this.postType = tmpPostType == -1 ? null : PostType.values()[tmpPostType];
        this.refKey = in.readString();
        this.at = in.readByte() != 0;
        this.image = in.readByte() != 0;
        this.link = in.readByte() != 0;
    }

    public static final Creator<PostToolbarView> CREATOR = new Creator<PostToolbarView>() {
        @Override
        public PostToolbarView createFromParcel(Parcel source) {
            return new PostToolbarView(source);
        }

        @Override
        public PostToolbarView[] newArray(int size) {
            return new PostToolbarView[size];
        }
    };
}
