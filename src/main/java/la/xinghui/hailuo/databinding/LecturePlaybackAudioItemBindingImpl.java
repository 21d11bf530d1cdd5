/*
 * Binds one audio entry of a lecture playback list to its row: the title, the formatted duration
 * and size, a title colour chosen from the play state, and a progress text that is hidden when
 * empty. Setting the audio through setAudio or setVariable, or a property change reported by the
 * audio, sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits and refreshes only the views whose mask they touch. Bit 0x1 stands for the whole
 * audio, 0x2 and 0x4 for its properties 30 and 29, and 0x8 for invalidateAll.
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

import la.xinghui.hailuo.util.BindingUtils;
import la.xinghui.hailuo.util.FormatUtils;

public class LecturePlaybackAudioItemBindingImpl extends LecturePlaybackAudioItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are found by id. Each id maps to its slot in the
        // bindings array, here slots 5 to 9. The root is at slot 0 and the expression-bound views
        // are at slots 1 to 4.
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

    public LecturePlaybackAudioItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the root, the four views with binding expressions and the five id-only
        // views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LecturePlaybackAudioItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, is reserved for the observed audio. Each cast takes a view
        // from the slot it was mapped to, so the order here must line up with the superclass
        // constructor's view parameters.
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
        // The binding tags used to locate these views are cleared once the views have been mapped.
        this.sizeText.setTag(null);
        this.titleText.setTag(null);
        this.durationText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressText.setTag(null);
        setRootTag(root);
        // Marks every binding stale so the first pass fills all views even before an audio is set.
        // With a null audio, zero duration and size are formatted and the progress text is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 alone already matches every mask
                // tested in executeBindings (0xb, 0x9 and 0xd).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones initial value, means a refresh is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 19 is the only one this layout accepts; any other id is reported as not set
        // by returning false.
        if (19 == variableId) {
            setAudio((la.xinghui.hailuo.entity.ui.home.AudioListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAudio(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView Audio) {
        // Moves the slot-0 change listener to this audio, so its later property changes arrive in
        // onFieldChange.
        updateRegistration(0, Audio);
        this.mAudio = Audio;
        synchronized(this) {
            // Bit 0x1 matches every mask in executeBindings, so a new audio refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the audio; no other slot is registered in this class.
                return onChangeAudio((la.xinghui.hailuo.entity.ui.home.AudioListView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAudio(la.xinghui.hailuo.entity.ui.home.AudioListView Audio, int fieldId) {
        // Field id 0 means the whole object changed and is treated like a new audio. Property 30
        // marks only the title colour (mask 0xb), and property 29 marks only the progress text
        // (mask 0xd). Unknown ids return false and set no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing it under the lock means a change that arrives while
            // binding sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String audioDurationTime = null;
        java.lang.String audioSize = null;
        la.xinghui.hailuo.entity.ui.home.AudioView audioAudio = null;
        int playStateGetPlayState = 0;
        java.lang.String audioTitle = null;
        int progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE = 0;
        la.xinghui.hailuo.entity.ui.YJFile audioAudioAudioVideo = null;
        long audioAudioAudioVideoSecDuration = 0;
        long audioAudioAudioVideoAudioSize = 0;
        la.xinghui.hailuo.entity.ui.home.AudioListView audio = mAudio;
        java.lang.String audioPlayProgress = null;
        boolean audioPlayProgressIntEmptyProgressTextPlayProgress = false;
        int audioAudioAudioIdAudioPlayStateColor = 0;

        // 0xf is the union of all four bits, so nothing is read when none of them is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // audio2 and the play state are read here for the colour (0xb). The texts (0x9) need
            // audio2 too, which is why the narrower 0x9 block is nested inside this one.
            if ((dirtyFlags & 0xbL) != 0) {
                    if (audio != null) {
                        // read audio.audio2
                        audioAudio = audio.audio2;
                        // read audio.getPlayState()
                        playStateGetPlayState = audio.getPlayState();
                    }


                    // Example: after only property 29 changes, the flags are 0x4. Since 0x4 & 0x9
                    // is 0, title, duration and size are neither recomputed nor set below.
                    if ((dirtyFlags & 0x9L) != 0) {
                        if (audioAudio != null) {
                            // read audio.audio2.title
                            audioTitle = audioAudio.title;
                            // read audio.audio2.audio
                            audioAudioAudioVideo = audioAudio.audio;
                        }
                        // A missing audio2 or file leaves duration and size at 0, and those zeros
                        // are still passed to the formatters.
                        if (audioAudioAudioVideo != null) {
                            // read audio.audio2.audio.getSecDuration()
                            audioAudioAudioVideoSecDuration = audioAudioAudioVideo.getSecDuration();
                            // read audio.audio2.audio.getAudioSize()
                            audioAudioAudioVideoAudioSize = audioAudioAudioVideo.getAudioSize();
                        }

                        // read DateUtils.getDurationStr(audioAudioAudioVideoSecDuration)
                        audioDurationTime = DateUtils.getDurationStr(audioAudioAudioVideoSecDuration);
                        // read FormatUtils.format(audioAudioAudioVideoAudioSize)
                        audioSize = FormatUtils.format(audioAudioAudioVideoAudioSize);
                    }

                    // read audio.audio2.audioId and its color for the current play state
                    audioAudioAudioIdAudioPlayStateColor = BindingUtils.getPlayStateColor(audioAudio != null ? audioAudio.audioId : null, playStateGetPlayState);
            }
            // 0xd covers a new audio, property 29 and invalidateAll; a change to property 30 alone
            // (0x2) does not reach this block.
            if ((dirtyFlags & 0xdL) != 0) {



                    if (audio != null) {
                        // read audio.getPlayProgress()
                        audioPlayProgress = audio.getPlayProgress();
                    }

                    // read TextUtils.isEmpty(audioPlayProgress)
                    audioPlayProgressIntEmptyProgressTextPlayProgress = android.text.TextUtils.isEmpty(audioPlayProgress);
                if((dirtyFlags & 0xdL) != 0) {
                    if(audioPlayProgressIntEmptyProgressTextPlayProgress) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    // read TextUtils.isEmpty(audioPlayProgress) ? View.GONE : View.VISIBLE
                    progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE = audioPlayProgressIntEmptyProgressTextPlayProgress ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // Each view write is guarded by the same mask that computed its value, so no view is set
        // from the null or 0 default of a skipped computation.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, audioDurationTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, audioSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, audioTitle);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.titleText.setTextColor(audioAudioAudioIdAudioPlayStateColor);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, audioPlayProgress);
            this.progressText.setVisibility(progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
