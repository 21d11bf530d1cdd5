/*
 * Concrete binding for the daily audio row: it maps the inflated views, tracks what changed in a
 * bit mask, and on rebind copies fields of the bound AudioListView into the views. setItem and
 * onFieldChange set bits under the object's lock and ask for a rebind. executeBindings takes and
 * clears the mask under that lock, then redraws every view whenever any of the four bits is set.
 * The item itself is registered in observable slot 0 and its errorCode ObservableInt in slot 1, so
 * changes to either bring a redraw without a new setItem call.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;

import com.avoscloud.leanchatlib.utils.DateUtils;
import la.xinghui.hailuo.util.BindingAdapters;

/**
 * Binds each_day_voice_item_layout.xml. Dirty bits: 0x1L for item, 0x2L for observable slot 0, 0x4L for observable slot 1, 0x8L for invalidateAll.
 */
public class DailyAudioItemAdapterBindingImpl extends DailyAudioItemAdapterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // Index 3 of the bindings array receives ll_other_infos, found by its id.
        sViewsWithIds.put(R.id.ll_other_infos, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DailyAudioItemAdapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 9 entries. Index 0 is the root
        // RelativeLayout, and 1 to 8 are the views passed to the super constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DailyAudioItemAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, matching the two updateRegistration indices used in
        // setItem and executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tags left from mapping. llOtherInfos is not cleared, since it was
        // found by id rather than by tag.
        this.mboundView0.setTag(null);
        this.ivPlay.setTag(null);
        this.tvTitle.setTag(null);
        this.tvDate.setTag(null);
        this.tvDuration.setTag(null);
        this.tvProgress.setTag(null);
        this.tvDownloadStatus.setTag(null);
        this.ivDownload.setTag(null);
        // setRootTag stores this binding on the root, so a later bind call on the same view finds
        // it.
        setRootTag(root);
        // Starts with a full redraw, so the views are filled even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x8 alone is enough: executeBindings redraws on any
            // bit in 0xf.
            mDirtyFlags = 0x8L;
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
        // 19 is the same id setItem passes to notifyPropertyChanged. Any other id returns false.
        if (19 == variableId) {
            setItem((la.xinghui.hailuo.entity.ui.home.AudioListView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView item) {
        // Registers the new item in slot 0 before storing it, which drops the listener on any
        // previous item, so only the current item's changes reach onFieldChange.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 2) {
            synchronized(this) {
                // Slot 0 sets 0x2 and slot 1 sets 0x4. For example, an errorCode change arrives as
                // localFieldId 1 and yields 0x2 << 1 = 0x4.
                mDirtyFlags |= (0x2L << localFieldId);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags in one locked step means a change arriving during the
            // redraw sets fresh bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.home.AudioListView item = mItem;

        // Every bit leads into this one branch, so any change redraws all views of the row.
        if ((dirtyFlags & 0xfL) != 0) {
            String itemTitle = null;
            String itemDate = null;
            String durationText = null;
            String itemPlayProgress = null;
            int itemPlayState = 0;
            int itemDownloadFlag = 0;
            String itemDownloadProgress = null;
            androidx.databinding.ObservableInt itemErrorCode = null;
            la.xinghui.hailuo.entity.ui.home.AudioView itemAudio2 = null;
            if (item != null) {
                itemAudio2 = item.audio2;
                itemTitle = item.title;
                itemDate = item.date;
                itemPlayProgress = item.getPlayProgress();
                itemPlayState = item.getPlayState();
                itemDownloadFlag = item.getDownloadFlag();
                itemDownloadProgress = item.getDownloadProgress();
                itemErrorCode = item.errorCode;
            }
            // The registration is refreshed on every pass. When the item or its errorCode object
            // is replaced, slot 1 follows the new ObservableInt, and it is released when that is
            // null.
            updateRegistration(1, itemErrorCode);
            if (itemAudio2 != null) {
                // The item's own title wins, and the audio title is used only when it is null.
                if (itemTitle == null) {
                    itemTitle = itemAudio2.title;
                }
                // When audio2 has no audio, the duration is formatted from 0L. When there is no
                // audio2, durationText stays null.
                durationText = DateUtils.getDurationStr(itemAudio2.audio != null ? itemAudio2.audio.getSecDuration() : 0L);
            }
            TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
            // The title color depends on both the audio id and the play state, with a null id when
            // there is no audio2.
            this.tvTitle.setTextColor(BindingAdapters.getPlayStateColor(itemAudio2 != null ? itemAudio2.audioId : null, itemPlayState));
            TextViewBindingAdapter.setText(this.tvDate, itemDate);
            TextViewBindingAdapter.setText(this.tvDuration, durationText);
            TextViewBindingAdapter.setText(this.tvProgress, itemPlayProgress);
            BindingAdapters.bindPlayStateIcon(this.ivPlay, itemPlayState, itemAudio2, false);
            this.ivDownload.setVisibility(BindingAdapters.getDownloadIconVisibility(itemDownloadFlag));
            // Error code 0 is passed when the item or its errorCode is null.
            BindingAdapters.bindDownloadStatus(this.tvDownloadStatus, itemDownloadFlag, itemDownloadProgress, itemErrorCode != null ? itemErrorCode.get() : 0);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
