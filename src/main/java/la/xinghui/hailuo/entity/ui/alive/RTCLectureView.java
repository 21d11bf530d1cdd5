/*
 * Describes a live lecture: its status, counters, slide list, slide stamps and playback media,
 * with helpers the UI reads. The "last slide" comes from an explicitly set view if present,
 * otherwise from the final stamp. Status checks compare lectureStatus to fixed strings, so it must
 * be set before they are called. prefetchPpts feeds every slide URL into Fresco's disk cache.
 */
package la.xinghui.hailuo.entity.ui.alive;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;

public class RTCLectureView extends RTCLectureBaseView {

    public String lectureStatus;

    public String pdfId;

    public int questionCount = 0;

    public int memberCount = 0;

    public int viewCount = 0;

    public int likeCount;

    public String code;

    public int creatorAgoraId;

    public List<RTCLecturePPTView> ppts;

    public List<RTCPPTStampView> pptStamps;

    public AudioView audio;

    public VideoView video;

    public boolean canPlayback = false;

    /**
     * Returns a new entity copying the first slide's id and url, or null when there are no slides.
     */
    public PptStampEntity getFirstPptStampView() {
        RTCLecturePPTView view = getFirstPptView();
        if (view != null) {
            PptStampEntity firstPptStampView = new PptStampEntity();
            firstPptStampView.pptId = view.pptId;
            firstPptStampView.url = view.url;
            return firstPptStampView;
        }
        return null;
    }

    public RTCLecturePPTView getFirstPptView() {
        if (ppts != null && !ppts.isEmpty()) {
            return ppts.get(0);
        }
        return null;
    }

    /**
     * Same copy as above but built from getLastPptView, so it follows that method's precedence.
     */
    public PptStampEntity getLastPptStampView() {
        RTCLecturePPTView view = getLastPptView();
        if (view != null) {
            PptStampEntity lastPptStampView = new PptStampEntity();
            lastPptStampView.pptId = view.pptId;
            lastPptStampView.url = view.url;
            return lastPptStampView;
        }
        return null;
    }

    /**
     * Transient, so serializers that honor the modifier skip it; set through the two setters
     * below.
     */
    private transient RTCLecturePPTView lastPptView;

    /**
     * A cached view set by a setter wins. Otherwise a new view is built from the last stamp on
     * each call without being stored; with no stamps the result is null.
     */
    public RTCLecturePPTView getLastPptView() {
        if (lastPptView != null) return lastPptView;
        if (pptStamps != null && !pptStamps.isEmpty()) {
            RTCPPTStampView view = pptStamps.get(pptStamps.size() - 1);
            return new RTCLecturePPTView(view);
        }
        return null;
    }

    /**
     * Returns an empty string unless both audio wrappers are present; the duration is in
     * milliseconds and is formatted with a label prefix.
     */
    public String getPlaybackTimeStr() {
        String timeStr = "";
        if (audio != null && audio.audio != null) {
            long duration = audio.audio.getAudioDuration();
            timeStr = "时长：" + DateUtils.milliSecondsToFormatTimeString(duration);
        }
        return timeStr;
    }

    public boolean hasPpts() {
        return ppts != null && !ppts.isEmpty();
    }

    /**
     * These three checks throw if lectureStatus is null.
     */
    public boolean isLectureReady() {
        return lectureStatus.equals("Ready");
    }

    public boolean isLectureOngoing() {
        return lectureStatus.equals("Ongoing");
    }

    public boolean isLectureEnd() {
        return lectureStatus.equals("End");
    }

    /**
     * True only when playback is allowed and an audio object exists; the inner audio is not
     * checked here.
     */
    public boolean showPlayAudio() {
        return this.canPlayback && audio != null;
    }

    public boolean hasValidVideo() {
        return this.video != null && this.video.video != null;
    }

    /**
     * Any exception thrown while building or queuing requests is reported to the crash service and
     * stops the loop; later slides are then not prefetched.
     */
    public void prefetchPpts() {
        try {
            if (ppts != null) {
                for (RTCLecturePPTView pptView : ppts) {
                    ImageRequest imageRequest = ImageRequest.fromUri(pptView.url);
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
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void setLastPptView(RTCLecturePPTView lastPptView) {
        this.lastPptView = lastPptView;
    }

    /**
     * The first slide with a matching id wins. A null id or no match leaves the current value
     * unchanged.
     */
    public void setLastPptViewByPptId(String pptId) {
        if (ppts != null) {
            for (RTCLecturePPTView ppt : ppts) {
                if (pptId != null && pptId.equals(ppt.pptId)) {
                    this.lastPptView = ppt;
                    break;
                }
            }
        }
    }

    public boolean isPlaybackSet = false;
}
