/*
 * Binds one AudioListView to a recommended-audio row, setting the title, date, duration, file
 * size, play progress, title colour, play-state icon, download icon and download status. Two
 * objects are observed: the nested errorCode ObservableInt at local id 0 and the AudioListView at
 * local id 1. Their notifications and setAudioListView OR bits into mDirtyFlags, and
 * executeBindings takes and clears those bits and updates only the views whose masks they hit. Bit
 * 0x40 comes from invalidateAll, 0x2 from a new or wholly changed object, 0x1 from errorCode, and
 * 0x4 to 0x20 from single property ids.
 */
package la.xinghui.hailuo.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.util.BindingAdapters;
import la.xinghui.hailuo.util.FileSizeFormatter;

public class RecommendAudioListBindingImpl extends RecommendAudioListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the info container has an id without an expression; it takes slot 9, after the root
        // at slot 0 and the eight bound views.
        sViewsWithIds.put(R.id.ll_other_infos, 9);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;


    public RecommendAudioListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root, the eight bound views and the id-only container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private RecommendAudioListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local ids: errorCode at 0 and AudioListView at 1.
        super(bindingComponent, root, 2
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (ImageView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[9]
                , (ImageView) bindings[1]
                , (TextView) bindings[7]
        );
        this.fileSizeTv.setTag(null);
        this.titleTv.setTag(null);
        this.dateTv.setTag(null);
        this.downloadIcon.setTag(null);
        this.downloadStatusTv.setTag(null);
        this.durationTv.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playStateIv.setTag(null);
        this.progressTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every outer mask of executeBindings, so it refreshes every view.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 19: audio list view variable
        if (19 == variableId) {
            setAudioListView((la.xinghui.hailuo.entity.ui.home.AudioListView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAudioListView(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView AudioListView) {
        // Local id 1 is the AudioListView; id 0 is kept for its errorCode, which is registered
        // later in executeBindings.
        updateRegistration(1, AudioListView);
        this.mAudioListView = AudioListView;
        synchronized (this) {
            // 0x2 is in every mask, so a new object redraws all views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // errorCode notifications come from the instance registered during
                // executeBindings.
                return onChangeErrorCode((ObservableInt) object, fieldId);
            case 1:
                return onChangeAudioList((la.xinghui.hailuo.entity.ui.home.AudioListView) object, fieldId);
        }
        return false;
    }

    private boolean onChangeErrorCode(ObservableInt ErrorCode, int fieldId) {
        // fieldId 0 sets 0x1, which only mask 0x5b includes, so an error-code change redraws just
        // the download status.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * fieldId 30 sets 0x4 (mask 0x46: title colour and play-state icon), 13 sets 0x8 (masks 0x4a
     * and 0x5b: download icon and status), 14 sets 0x10 (mask 0x5b only: status), and 29 sets 0x20
     * (mask 0x62: progress text). Any other id returns false.
     */
    private boolean onChangeAudioList(la.xinghui.hailuo.entity.ui.home.AudioListView AudioListView, int fieldId) {
        // 0: whole object, 30: play progress, 13: download progress, 14: download flag, 29: play state
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps notifications that arrive during binding
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int errorCodeGet = 0;
        java.lang.String audioListViewDownloadProgress = null;
        int downloadIconVisibility = 0;
        int audioListViewDownloadFlag = 0;
        AudioView audioListViewAudio2 = null;
        int audioListViewPlayState = 0;
        java.lang.String audioListViewPlayProgress = null;
        int playProgressVisibility = 0;
        int titleTextColor = 0;
        java.lang.String audioListViewAudio2Title = null;
        java.lang.String audio2CreatedText = null;
        java.lang.String durationText = null;
        java.lang.String audioSizeText = null;
        AudioListView audioListView = mAudioListView;

        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x5b gathers every input of the download status: errorCode, both download
            // properties, a new object and invalidateAll.
            if ((dirtyFlags & 0x5bL) != 0) {
                ObservableInt errorCode = null;
                if (audioListView != null) {
                    // read AudioListView.errorCode
                    errorCode = audioListView.errorCode;
                    // read AudioListView.DownloadProgress
                    audioListViewDownloadProgress = audioListView.getDownloadProgress();
                    // read AudioListView.DownloadFlag
                    audioListViewDownloadFlag = audioListView.getDownloadFlag();
                }
                // Registering again on each pass follows the current errorCode instance, so a
                // replaced ObservableInt is the one whose changes reach onChangeErrorCode.
                updateRegistration(0, errorCode);

                // read AudioListView.errorCode.get()
                errorCodeGet = errorCode != null ? errorCode.get() : 0;

                // 0x4a leaves out 0x10, so a fieldId 14 notification on its own does not change
                // the icon visibility.
                if ((dirtyFlags & 0x4aL) != 0) {
                    downloadIconVisibility = BindingAdapters.getDownloadIconVisibility(audioListViewDownloadFlag);
                }
            }
            if ((dirtyFlags & 0x46L) != 0) {
                if (audioListView != null) {
                    // read AudioListView.audio2
                    audioListViewAudio2 = audioListView.audio2;
                    // read AudioListView.PlayState
                    audioListViewPlayState = audioListView.getPlayState();
                }
                // 0x42 (new object or invalidateAll) gates the audio texts; a null audio2 or null
                // audio gives a date formatted from 0, a duration of 0 and a size of 0.
                if ((dirtyFlags & 0x42L) != 0) {
                    YJFile audioListViewAudio2Audio = null;
                    long audio2Created = 0L;
                    if (audioListViewAudio2 != null) {
                        audioListViewAudio2Title = audioListViewAudio2.title;
                        audioListViewAudio2Audio = audioListViewAudio2.audio;
                        audio2Created = audioListViewAudio2.created;
                    }
                    long secDuration = 0L;
                    long audioSize = 0L;
                    if (audioListViewAudio2Audio != null) {
                        secDuration = audioListViewAudio2Audio.getSecDuration();
                        audioSize = audioListViewAudio2Audio.getAudioSize();
                    }
                    audio2CreatedText = DateUtils.formatChapterDate(audio2Created);
                    durationText = DateUtils.getDurationStr(secDuration);
                    audioSizeText = FileSizeFormatter.formatSize(audioSize);
                }
                // Both the title colour and the play-state icon below use the audio2 and playState
                // read in this block; a null audio2 passes a null id.
                titleTextColor = BindingAdapters.getPlayStateColor(audioListViewAudio2 != null ? audioListViewAudio2.audioId : null, audioListViewPlayState);
            }
            // 0x62 gates the progress text, and fieldId 29 reaches it through bit 0x20.
            if ((dirtyFlags & 0x62L) != 0) {
                if (audioListView != null) {
                    // read AudioListView.PlayProgress
                    audioListViewPlayProgress = audioListView.getPlayProgress();
                }

                boolean haudioListViewPlayProgressIsEmpty = TextUtils.isEmpty(audioListViewPlayProgress);
                if ((dirtyFlags & 0x62L) != 0) {
                    if (haudioListViewPlayProgressIsEmpty) {
                        // Bits 0x80 and 0x100 exist only in this local copy and are gone after the
                        // pass.
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // read playProgress empty ? View.GONE : View.VISIBLE
                playProgressVisibility = haudioListViewPlayProgressIsEmpty ? 8 : 0;
            }
        }
        // Each group of views is written only when its own mask hits; for example, a pass with
        // only 0x10 runs just bindDownloadStatus.
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.fileSizeTv, audioSizeText);
            TextViewBindingAdapter.setText(this.titleTv, audioListViewAudio2Title);
            TextViewBindingAdapter.setText(this.dateTv, audio2CreatedText);
            TextViewBindingAdapter.setText(this.durationTv, durationText);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            this.titleTv.setTextColor(titleTextColor);
            // The icon is given the same playState and audio2 as the colour under the same mask,
            // so the two are updated together.
            BindingAdapters.bindPlayStateIcon(this.playStateIv, audioListViewPlayState, audioListViewAudio2, false);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            this.downloadIcon.setVisibility(downloadIconVisibility);
        }
        if ((dirtyFlags & 0x5bL) != 0) {
            // The status combines the flag, the progress text and the error code in one adapter
            // call, so a change in any of the three redraws the whole status.
            BindingAdapters.bindDownloadStatus(this.downloadStatusTv, audioListViewDownloadFlag, audioListViewDownloadProgress, errorCodeGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.progressTv, audioListViewPlayProgress);
            this.progressTv.setVisibility(playProgressVisibility);
        }
    }
}
