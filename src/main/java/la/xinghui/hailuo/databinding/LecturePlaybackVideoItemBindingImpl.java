/*
 * Binds one video entry of a lecture playback list to its row: the title, the formatted duration
 * and size of the video file, and a progress text that is hidden when empty. setVideo, or a
 * property change reported by the video, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits and refreshes views by mask. Bit 0x1 is the whole
 * video, 0x2 its property 29 and 0x4 invalidateAll.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.util.FormatUtils;

public class LecturePlaybackVideoItemBindingImpl extends LecturePlaybackVideoItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 9 hold the views reached only by id. Slots 1 to 4 hold the views with binding
        // expressions, and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_btn, 5);
        sViewsWithIds.put(R.id.ll_other_infos, 6);
        sViewsWithIds.put(R.id.download_status_tv, 7);
        sViewsWithIds.put(R.id.free_icon, 8);
        sViewsWithIds.put(R.id.download_icon, 9);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public LecturePlaybackVideoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LecturePlaybackVideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, observes the video. The slot numbers cast here must line
        // up with the superclass constructor's view parameters.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.sizeText.setTag(null);
        this.titleText.setTag(null);
        this.durationText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressText.setTag(null);
        setRootTag(root);
        // With no video set, the first pass shows texts built from zero duration and size and
        // hides the progress text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches both masks used in executeBindings (0x5 and 0x7), so every
                // view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 19 is the only variable accepted; its value must be a VideoView or null, or the cast
        // throws.
        if (19 == variableId) {
            setVideo((la.xinghui.hailuo.entity.ui.album.VideoView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideo(@Nullable la.xinghui.hailuo.entity.ui.album.VideoView Video) {
        // Points the slot-0 listener at the new video so its later property changes reach
        // onFieldChange.
        updateRegistration(0, Video);
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVideo((la.xinghui.hailuo.entity.ui.album.VideoView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVideo(la.xinghui.hailuo.entity.ui.album.VideoView Video, int fieldId) {
        // Field id 0 is a change to the whole object and counts as a new video. Property 29 sets
        // bit 0x2, which only the progress block (mask 0x7) reacts to. Other ids set nothing and
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps bits set during binding for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoDurationTime = null;
        java.lang.String audioSize = null;
        la.xinghui.hailuo.entity.ui.YJFile audioAudioVideo = null;
        long audioAudioVideoSecDuration = 0;
        long audioAudioVideoAudioSize = 0;
        int progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE = 0;
        java.lang.String audioTitle = null;
        la.xinghui.hailuo.entity.ui.album.VideoView video = mVideo;
        java.lang.String videoPlayProgress = null;
        boolean videoPlayProgressIntEmptyProgressTextPlayProgress = false;

        if ((dirtyFlags & 0x7L) != 0) {


            // Example: a change to property 29 alone leaves flags 0x2. Since 0x2 & 0x5 is 0,
            // title, duration and size keep their current text.
            if ((dirtyFlags & 0x5L) != 0) {
                    if (video != null) {
                        // read video.video
                        audioAudioVideo = video.video;
                        // read video.title
                        audioTitle = video.title;
                    }
                    // Without a video file, duration and size stay 0 and are still passed to the
                    // formatters.
                    if (audioAudioVideo != null) {
                        // read video.video.getSecDuration()
                        audioAudioVideoSecDuration = audioAudioVideo.getSecDuration();
                        // read video.video.getAudioSize()
                        audioAudioVideoAudioSize = audioAudioVideo.getAudioSize();
                    }


                    // read DateUtils.getDurationStr(audioAudioVideoSecDuration)
                    videoDurationTime = DateUtils.getDurationStr(audioAudioVideoSecDuration);
                    // read FormatUtils.format(audioAudioVideoAudioSize)
                    audioSize = FormatUtils.format(audioAudioVideoAudioSize);
            }
            // This mask equals the outer test, so the progress is re-read on every pass that reads
            // anything.
            if ((dirtyFlags & 0x7L) != 0) {



                    if (video != null) {
                        // read video.getPlayProgress()
                        videoPlayProgress = video.getPlayProgress();
                    }

                    // read TextUtils.isEmpty(videoPlayProgress)
                    videoPlayProgressIntEmptyProgressTextPlayProgress = android.text.TextUtils.isEmpty(videoPlayProgress);
                if((dirtyFlags & 0x7L) != 0) {
                    if(videoPlayProgressIntEmptyProgressTextPlayProgress) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                    // read TextUtils.isEmpty(videoPlayProgress) ? View.GONE : View.VISIBLE
                    progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE = videoPlayProgressIntEmptyProgressTextPlayProgress ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // Each write uses the mask that computed its value, so no view is set from a value skipped
        // in this pass.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, videoDurationTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, audioSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, audioTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, videoPlayProgress);
            this.progressText.setVisibility(progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
