/*
 * Holds a PDF id and its slide views, and can queue each slide URL for prefetching into the Fresco
 * disk cache.
 */
package la.xinghui.hailuo.entity.response.alive;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;

public class GetMaterialResponse {
    public String pdfId;
    public List<RTCLecturePPTView> ppts;

    /**
     * Starts one disk-cache prefetch per slide and returns without waiting. The subscriber ignores
     * both success and failure, and its callbacks run on whichever thread delivers them. Any
     * exception thrown while starting requests is reported to CrashReport and swallowed. Because
     * the try wraps the whole loop, slides after the failing one are not prefetched.
     */
    public void prefetchPpts() {
        try {
            if (ppts != null) {
                for (RTCLecturePPTView view : ppts) {
                    Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(view.url), null)
                            .subscribe(new BaseDataSubscriber<Void>() {
                                @Override
                                protected void onNewResultImpl(@NonNull DataSource<Void> dataSource) {
                                }

                                @Override
                                protected void onFailureImpl(@NonNull DataSource<Void> dataSource) {
                                }
                            }, CallerThreadExecutor.getInstance());
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
