/*
 * Holds a further-reading link under a lecture and lets it be written to a Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order: the type first, then title, brief,
 * poster and url.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A further-reading link under a lecture: an album or an article.
 */
public class FurtherReadingView implements Parcelable {

    public enum Type {
        Album, Article
    }

    public Type type;
    public String title;
    public String brief;
    public String poster;
    public String url;

    public FurtherReadingView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written as its ordinal, or -1 for null. The reader maps it back through
        // Type.values(), so both sides depend on the same constant order; for example, Article is
        // written as 1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeString(this.poster);
        dest.writeString(this.url);
    }

    protected FurtherReadingView(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.title = in.readString();
        this.brief = in.readString();
        this.poster = in.readString();
        this.url = in.readString();
    }

    public static final Creator<FurtherReadingView> CREATOR = new Creator<FurtherReadingView>() {
        @Override
        public FurtherReadingView createFromParcel(Parcel source) {
            return new FurtherReadingView(source);
        }

        @Override
        public FurtherReadingView[] newArray(int size) {
            return new FurtherReadingView[size];
        }
    };
}
