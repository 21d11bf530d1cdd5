/*
 * Fills the detail header from a watched item. When the item has a question, the question's
 * author, date and text are shown; otherwise the avatar, name and date come from the item's
 * content. A separate boolean controls the new-answer label. setItem registers the item in
 * observable slot 0, so a change inside it reaches onFieldChange, sets bit 0x4 and schedules a
 * pass. executeBindings then redraws from whatever the item holds at that moment. Setters and
 * invalidateAll only mark bits; the views change in the pass.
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
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;

/**
 * Binds circle_question_detail_header.xml. Dirty bits: 0x1L for item, 0x2L for hasNewAnswer, 0x4L for observable slot 0, 0x8L for invalidateAll.
 */
public class CirclePostDetailHeaderBindingImpl extends CirclePostDetailHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // The answer content, image grid and answer list have no expressions, so they are found by
        // id into slots 5, 6 and 8; the other views carry tags.
        sViewsWithIds.put(R.id.answer_content_tv, 5);
        sViewsWithIds.put(R.id.content_nine_grid_view, 6);
        sViewsWithIds.put(R.id.answer_recycler_view, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CirclePostDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root in 0 and the eight views in 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private CirclePostDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable slots, and slot 0 is used by setItem.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.dateTv.setTag(null);
        this.questionTv.setTag(null);
        // Only tagged views are cleared; the three views found by id are skipped.
        this.newAnswerTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x8, the full bit, which the 0xf mask includes.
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
        // The item is the only variable reachable by id here.
        if (19 == variableId) {
            setItem((la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView item) {
        // Moves the slot-0 change listener from the previous item to this one, so later changes
        // inside the new item call onFieldChange.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding hear of the new item before its views are redrawn.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setHasNewAnswer(boolean hasNewAnswer) {
        // Sends no property notification; only bit 0x2 and a rebind request follow.
        this.mHasNewAnswer = hasNewAnswer;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                mDirtyFlags |= (0x4L << localFieldId);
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
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView item = mItem;
        boolean hasNewAnswer = mHasNewAnswer;

        // 0xf covers the item, flag, observable and full bits, so any of them redraws the whole
        // header.
        if ((dirtyFlags & 0xfL) != 0) {
            // With a null item the author, date and question views keep their old contents; only
            // the new-answer label below is updated.
            if (item != null) {
                CirclePostContentView itemContent = item.getContent();
                CircleQuestionView itemQuestion = item.question;
                // A question takes priority: the content branch is used only when the question is
                // null. If both are null, the author, name and date views are left as they were.
                if (itemQuestion != null) {
                    CircleBasicUserView author = itemQuestion.author;
                    if (author != null) {
                        BindingUtils.bindImageUrl(this.avatarIv, QNFile.getUrl(author.avatar));
                        TextViewBindingAdapter.setText(this.nameTv, author.buildUserName());
                    } else {
                        BindingUtils.bindImageUrl(this.avatarIv, null);
                        TextViewBindingAdapter.setText(this.nameTv, null);
                    }
                    // The question date, passed through DateUtils.fromToday for display.
                    TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(itemQuestion.date));

                    // The question text goes through a helper that handles icons and links, and is
                    // written only in this branch.
                    BindingAdapters.bindIconLinkText(this.questionTv, itemQuestion.question);
                } else if (itemContent != null) {
                    CircleBasicUserView author2 = itemContent.author;
                    if (author2 != null) {
                        BindingUtils.bindImageUrl(this.avatarIv, QNFile.getUrl(author2.avatar));
                        TextViewBindingAdapter.setText(this.nameTv, author2.buildUserName());
                    } else {
                        BindingUtils.bindImageUrl(this.avatarIv, null);
                        TextViewBindingAdapter.setText(this.nameTv, null);
                    }
                    // The date comes from the content here, not from the question.
                    TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(itemContent.date));

                }
                // Runs for every non-null item. For example, an item that has content but no
                // question gives GONE, and one with a question gives VISIBLE.
                this.questionTv.setVisibility(itemQuestion != null ? View.VISIBLE : View.GONE);
            }
            // Runs even when the item is null. For example, setHasNewAnswer(true) alone leaves
            // flags 0x2, which passes 0xf and shows the label.
            this.newAnswerTv.setVisibility(hasNewAnswer ? View.VISIBLE : View.GONE);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
