/*
 * Binds one lecture replay audio entry to its row: the title, the formatted duration and size, a
 * play-state title colour and a progress text hidden when empty. It also drives a download status
 * view and a download text from the download flag, the download progress and an observable error
 * code. Two observed slots feed mDirtyFlags: slot 0 is the audio's errorCode ObservableInt (bit
 * 0x1), and slot 1 is the audio itself (0x2 for the whole object; 0x4, 0x8, 0x10 and 0x20 for its
 * properties 30, 13, 14 and 29). invalidateAll uses 0x40, and executeBindings refreshes each view
 * group only when its mask meets the bits it took.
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

public class LectureReplayItemBindingImpl extends LectureReplayItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the play button and the info container are found by id, in slots 7 and 8; slots 1
        // to 6 hold the expression-bound views.
        sViewsWithIds.put(R.id.play_btn, 7);
        sViewsWithIds.put(R.id.ll_other_infos, 8);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public LectureReplayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root, six expression-bound views and two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LectureReplayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are reserved. Slot 0 is for the errorCode observable, which
        // executeBindings registers, and slot 1 is for the audio.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.sizeText.setTag(null);
        this.titleText.setTag(null);
        this.downloadStatusView.setTag(null);
        this.downloadText.setTag(null);
        this.durationText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressText.setTag(null);
        setRootTag(root);
        // On a first pass with a null audio, zero duration and size are formatted and the progress
        // text is hidden. bindDownloadFlag receives flag 0, a null progress and error code 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings, so it alone refreshes
                // every view.
                mDirtyFlags = 0x40L;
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
        if (19 == variableId) {
            // Id 19 is the only accepted variable; other ids return false.
            setAudio((la.xinghui.hailuo.entity.ui.home.AudioListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAudio(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView Audio) {
        // The audio is observed through slot 1, leaving slot 0 for the errorCode object read from
        // it during binding.
        updateRegistration(1, Audio);
        this.mAudio = Audio;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the errorCode observable and slot 1 the audio, matching the indexes
                // passed to updateRegistration.
                return onChangeErrorCode((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeAudio((la.xinghui.hailuo.entity.ui.home.AudioListView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeErrorCode(androidx.databinding.ObservableInt ErrorCode, int fieldId) {
        // A value change of the error code reports field id 0, which sets bit 0x1; only the
        // download-text mask 0x5b includes that bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudio(la.xinghui.hailuo.entity.ui.home.AudioListView Audio, int fieldId) {
        // Field id 0 stands for the whole audio. Properties 30, 13, 14 and 29 each get their own
        // bit. For example, property 14 (0x10) only re-runs the download text, while property 13
        // (0x8) also updates the download status visibility. Unknown ids return false and set no
        // bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the snapshot is taken and cleared atomically, bits set by changes that
            // arrive during this pass are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String audioDurationTime = null;
        java.lang.String audioSize = null;
        la.xinghui.hailuo.entity.ui.home.AudioView audioAudio = null;
        int progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE = 0;
        la.xinghui.hailuo.entity.ui.YJFile audioAudioAudio = null;
        long audioAudioAudioSecDuration = 0;
        long audioAudioAudioAudioSize = 0;
        androidx.databinding.ObservableInt audioErrorCode = null;
        la.xinghui.hailuo.entity.ui.home.AudioListView audio = mAudio;
        java.lang.String audioDownloadProgress = null;
        int playStateGetPlayState = 0;
        int audioErrorCodeGet = 0;
        boolean audioPlayProgressIntEmptyProgressTextPlayProgress = false;
        int audioAudioAudioIdAudioPlayStateColor = 0;
        int audioDownloadFlag = 0;
        int audioDownloadFlagViewVISIBLEViewGONE = 0;
        java.lang.String audioTitle = null;
        java.lang.String audioPlayProgress = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x5b covers the error code, properties 13 and 14, a new audio and invalidateAll,
            // which is everything that feeds bindDownloadFlag.
            if ((dirtyFlags & 0x5bL) != 0) {

                    if (audio != null) {
                        // read audio.errorCode
                        audioErrorCode = audio.errorCode;
                        // read audio.getDownloadProgress()
                        audioDownloadProgress = audio.getDownloadProgress();
                        // read audio.getDownloadFlag()
                        audioDownloadFlag = audio.getDownloadFlag();
                    }
                    // Registering here moves the slot-0 listener to the errorCode of the current
                    // audio. Replacing the audio, or its errorCode object, therefore keeps
                    // error-code changes arriving. A null audio passes null, so nothing is
                    // observed in slot 0.
                    updateRegistration(0, audioErrorCode);


                    if (audioErrorCode != null) {
                        // read audio.errorCode.get()
                        audioErrorCodeGet = audioErrorCode.get();
                    }
                // Visibility depends only on the download flag, so the mask 0x4a leaves out the
                // error code (0x1) and property 14 (0x10). Example: an error-code change alone
                // gives flags 0x1, and 0x1 & 0x4a is 0, so downloadStatusView is not touched.
                if ((dirtyFlags & 0x4aL) != 0) {

                        // read BindingUtils.getVisibilityForFlag(audioDownloadFlag)
                        audioDownloadFlagViewVISIBLEViewGONE = BindingUtils.getVisibilityForFlag(audioDownloadFlag);
                }
            }
            // 0x46 covers property 30, a new audio and invalidateAll; the texts nested under 0x42
            // skip changes to property 30 alone.
            if ((dirtyFlags & 0x46L) != 0) {
                    if (audio != null) {
                        // read audio.audio2
                        audioAudio = audio.audio2;
                        // read audio.getPlayState()
                        playStateGetPlayState = audio.getPlayState();
                    }


                    if ((dirtyFlags & 0x42L) != 0) {
                        if (audioAudio != null) {
                            // read audio.audio2.title
                            audioTitle = audioAudio.title;
                            // read audio.audio2.audio
                            audioAudioAudio = audioAudio.audio;
                        }
                        // A missing audio2 or file leaves duration and size at 0 before
                        // formatting.
                        if (audioAudioAudio != null) {
                            // read audio.audio2.audio.getSecDuration()
                            audioAudioAudioSecDuration = audioAudioAudio.getSecDuration();
                            // read audio.audio2.audio.getAudioSize()
                            audioAudioAudioAudioSize = audioAudioAudio.getAudioSize();
                        }

                        // read DateUtils.getDurationStr(audioAudioAudioSecDuration)
                        audioDurationTime = DateUtils.getDurationStr(audioAudioAudioSecDuration);
                        // read FormatUtils.format(audioAudioAudioAudioSize)
                        audioSize = FormatUtils.format(audioAudioAudioAudioSize);
                    }

                    // read audio.audio2.audioId and its color for the current play state
                    audioAudioAudioIdAudioPlayStateColor = BindingUtils.getPlayStateColor(audioAudio != null ? audioAudio.audioId : null, playStateGetPlayState);
            }
            // 0x62 covers property 29, a new audio and invalidateAll.
            if ((dirtyFlags & 0x62L) != 0) {



                    if (audio != null) {
                        // read audio.getPlayProgress()
                        audioPlayProgress = audio.getPlayProgress();
                    }

                    // read TextUtils.isEmpty(audioPlayProgress)
                    audioPlayProgressIntEmptyProgressTextPlayProgress = android.text.TextUtils.isEmpty(audioPlayProgress);
                if((dirtyFlags & 0x62L) != 0) {
                    if(audioPlayProgressIntEmptyProgressTextPlayProgress) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // read TextUtils.isEmpty(audioPlayProgress) ? View.GONE : View.VISIBLE
                    progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE = audioPlayProgressIntEmptyProgressTextPlayProgress ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // Each write below is guarded by the mask that computed its value, so no view is set from
        // the defaults of a skipped computation.
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, audioDurationTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, audioSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, audioTitle);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            this.titleText.setTextColor(audioAudioAudioIdAudioPlayStateColor);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            this.downloadStatusView.setVisibility(audioDownloadFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5bL) != 0) {

            // The flag, the progress and the error code are passed together. With a null audio
            // they are 0, null and 0.
            BindingUtils.bindDownloadFlag(this.downloadText, audioDownloadFlag, audioDownloadProgress, audioErrorCodeGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, audioPlayProgress);
            this.progressText.setVisibility(progressTextPlayProgressIntEmptyProgressTextPlayProgressViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
