/*
 * Holds a PDF id, a list of image strings and a success flag, and is Parcelable. The boolean
 * travels as one byte (1 for true, 0 for false). Fields are read back in the order pdfId, images,
 * success.
 */
package la.xinghui.hailuo.entity.response.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FinishResponse implements Parcelable{
    public String pdfId;
    public List<String> images;

    public boolean success = false;

    /**
     * Any nonzero byte reads as true; this read order must mirror writeToParcel.
     */
    protected FinishResponse(Parcel in) {
        pdfId = in.readString();
        images = in.createStringArrayList();
        success = in.readByte() != 0;
    }

    public static final Creator<FinishResponse> CREATOR = new Creator<FinishResponse>() {
        @Override
        public FinishResponse createFromParcel(Parcel in) {
            return new FinishResponse(in);
        }

        @Override
        public FinishResponse[] newArray(int size) {
            return new FinishResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pdfId);
        dest.writeStringList(images);
        dest.writeByte((byte) (success ? 1 : 0));
    }
}
