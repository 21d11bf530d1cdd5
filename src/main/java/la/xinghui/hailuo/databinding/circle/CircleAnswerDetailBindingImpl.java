/*
 * Fills one answer row with the author's avatar and name, a relative date and a new-answer flag,
 * taken from the answer and isNew values. Each setter stores its value, ORs its dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock and, if any is set,
 * reapplies the bound views from the current values. No observables are watched, so only the
 * setters or invalidateAll start a pass.
 */
package la.xinghui.hailuo.databinding.circle;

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
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;

/**
 * Binds circle_answer_detail_item.xml. Dirty bits: 0x1L for answer, 0x2L for isNew, 0x4L for isMine, 0x8L for invalidateAll.
 */
public class CircleAnswerDetailBindingImpl extends CircleAnswerDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // Each value is an index in the bindings array, matching bindings[6] to bindings[10] in
        // the constructor.
        sViewsWithIds.put(R.id.content_tv, 6);
        sViewsWithIds.put(R.id.expand_layout, 7);
        sViewsWithIds.put(R.id.expand_tv, 8);
        sViewsWithIds.put(R.id.arrow_iv, 9);
        sViewsWithIds.put(R.id.image_grid_view, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CircleAnswerDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CircleAnswerDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only views located by binding tag, indices 0 to 5, have their tag cleared.
        this.mboundView0.setTag(null);
        this.answerLayout.setTag(null);
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.dateTv.setTag(null);
        this.newFlagTv.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass draws the row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone matches the 0xf mask in executeBindings.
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
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setAnswer(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView answer) {
        this.mAnswer = answer;
        synchronized(this) {
            // The new answer appears only after the requested rebind runs.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setIsNew(boolean isNew) {
        this.mIsNew = isNew;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setIsMine(boolean isMine) {
        this.mIsMine = isMine;
        synchronized(this) {
            // isMine's bit 0x4 also passes the 0xf check, so changing isMine reapplies the whole
            // row.
            mDirtyFlags |= 0x4L;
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
            // Zeroing under the lock keeps any bit set during the pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView answer = mAnswer;
        boolean isNew = mIsNew;
        boolean isMine = mIsMine;

        if ((dirtyFlags & 0xfL) != 0) {
            // With a null answer, the avatar, name and date are not touched and keep their
            // previous values.
            if (answer != null) {
                CircleBasicUserView author = answer.author;
                // A missing author clears the avatar and name rather than leaving earlier values.
                if (author != null) {
                    // The stored avatar value is turned into a URL by QNFile.getUrl before
                    // loading.
                    BindingUtils.bindImageUrl(this.avatarIv, QNFile.getUrl(author.avatar));
                    TextViewBindingAdapter.setText(this.nameTv, author.buildUserName());
                } else {
                    BindingUtils.bindImageUrl(this.avatarIv, null);
                    TextViewBindingAdapter.setText(this.nameTv, null);
                }
                // The date is shown relative to today through DateUtils.fromToday.
                TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(answer.date));

            }
            // Runs on every pass whatever the answer is, so the flag follows isNew.
            this.newFlagTv.setVisibility(isNew ? View.VISIBLE : View.GONE);
            // contentTv, expandLayout and imageGridView are filled by the adapter.
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
