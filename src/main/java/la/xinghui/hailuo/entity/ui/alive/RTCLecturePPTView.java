/*
 * Carries one slide's id and image URL between screens as a Parcelable, and can warm Fresco's disk
 * cache for that image. Instances come from two stamp types, from a Parcel, or empty for field
 * filling. The Parcel write and read orders must match field for field.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

public class RTCLecturePPTView implements Parcelable {
    public String pptId;
    public String url;

    public RTCLecturePPTView() {
    }

    /**
     * Queues a disk-cache prefetch with no caller context; both callbacks are empty, so success or
     * failure is ignored, and they run on whichever thread delivers the result.
     */
    public void prefetchPptImage() {

        ImageRequest imageRequest = ImageRequest.fromUri(url);
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(@NonNull DataSource<Void> dataSource) {
            }

            @Override
            protected void onFailureImpl(@NonNull DataSource<Void> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor below: pptId first, then url.
        dest.writeString(this.pptId);
        dest.writeString(this.url);
    }

    /**
     * Both copy constructors take only pptId and url from the source.
     */
    public RTCLecturePPTView(PptStampEntity view) {
        this.pptId = view.pptId;
        this.url = view.url;
    }

    public RTCLecturePPTView(RTCPPTStampView view) {
        this.pptId = view.pptId;
        this.url = view.url;
    }

    protected RTCLecturePPTView(Parcel in) {
        this.pptId = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RTCLecturePPTView> CREATOR = new Creator<RTCLecturePPTView>() {
        @Override
        public RTCLecturePPTView createFromParcel(Parcel source) {
            return new RTCLecturePPTView(source);
        }

        @Override
        public RTCLecturePPTView[] newArray(int size) {
            return new RTCLecturePPTView[size];
        }
    };
}
