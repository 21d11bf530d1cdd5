/*
 * Carries one lecture slide and lets it be written to a Parcel. writeToParcel and the Parcel
 * constructor handle the four fields in the same order: the three strings, then sort.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One slide of a lecture: its id and image url.
 */
public class PptMaterialView implements Parcelable {
    public String materialId;
    public String lectureId;
    public String url;
    public int sort;

    public PptMaterialView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.materialId);
        dest.writeString(this.lectureId);
        dest.writeString(this.url);
        dest.writeInt(this.sort);
    }

    /**
     * Reads back in exactly the write order, so a new field must go in at the same place in both
     * methods.
     */
    protected PptMaterialView(Parcel in) {
        this.materialId = in.readString();
        this.lectureId = in.readString();
        this.url = in.readString();
        this.sort = in.readInt();
    }

    public static final Creator<PptMaterialView> CREATOR = new Creator<PptMaterialView>() {
        @Override
        public PptMaterialView createFromParcel(Parcel source) {
            return new PptMaterialView(source);
        }

        @Override
        public PptMaterialView[] newArray(int size) {
            return new PptMaterialView[size];
        }
    };
}
