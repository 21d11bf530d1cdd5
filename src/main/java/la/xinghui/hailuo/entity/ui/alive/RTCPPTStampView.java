/*
 * Sends a slide stamp through a Parcel so it can pass between Android components; its three fields
 * are written and read in one fixed order.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * When (ts) a lecture's slides moved to a slide (pptId, url).
 */
public class RTCPPTStampView implements Parcelable {
    public String pptId;
    public String url;
    public long ts;

    public RTCPPTStampView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pptId);
        dest.writeString(this.url);
        // ts goes last as a long, and the constructor reads it last with readLong, which keeps
        // both sides aligned.
        dest.writeLong(this.ts);
    }

    protected RTCPPTStampView(Parcel in) {
        this.pptId = in.readString();
        this.url = in.readString();
        this.ts = in.readLong();
    }

    public static final Creator<RTCPPTStampView> CREATOR = new Creator<RTCPPTStampView>() {
        @Override
        public RTCPPTStampView createFromParcel(Parcel source) {
            return new RTCPPTStampView(source);
        }

        @Override
        public RTCPPTStampView[] newArray(int size) {
            return new RTCPPTStampView[size];
        }
    };
}
