/*
 * Fills a lecture row from a LectureView. setLecture stores it and sets bit 0x1, invalidateAll
 * sets 0x2, and both queue a rebind. executeBindings later takes and clears the bits and, if
 * either is set and a lecture is present, loads the poster from a URL built by QNFile.getUrl and
 * writes the title and a formatted start time. Nothing inside the lecture is observed, so changes
 * to it appear only after another setLecture or invalidateAll.
 */
package la.xinghui.hailuo.databinding.contact;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;

import com.avoscloud.leanchatlib.utils.DateUtils;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.util.BindingUtils;
import la.xinghui.hailuo.util.BindingAdapters;

/**
 * Binds user_join_lecture_item.xml. Dirty bits: 0x1L for lecture, 0x2L for invalidateAll.
 */
public class LectureJoinItemBindingImpl extends LectureJoinItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LectureJoinItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, then poster, title and start view at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LectureJoinItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.posterIv.setTag(null);
        this.titleTv.setTag(null);
        this.startTv.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so a pass runs, though it writes nothing while lecture is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Every id is refused, so the lecture can be set only through setLecture.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setLecture(@Nullable la.xinghui.hailuo.entity.response.GetUserDetailResponse.LectureView lecture) {
        // No notifyPropertyChanged is sent, so property listeners on the binding do not hear of
        // the new lecture.
        this.mLecture = lecture;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock lets bits set during the pass trigger a later pass instead
            // of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.response.GetUserDetailResponse.LectureView lecture = mLecture;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null lecture leaves all three views as they were.
            if (lecture != null) {
                BindingUtils.bindImageUrl(this.posterIv, QNFile.getUrl(lecture.poster));
                TextViewBindingAdapter.setText(this.titleTv, lecture.title);
                // DateUtils.getDateAndMinute formats lecture.start for display.
                TextViewBindingAdapter.setText(this.startTv, DateUtils.getDateAndMinute(lecture.start));
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
