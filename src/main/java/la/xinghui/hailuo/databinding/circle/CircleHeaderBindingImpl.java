/*
 * Draws the circle header from five inputs. Each setter stores its value, sets its own bit and
 * requests a rebind. setNewQuestionView also registers the new-question view as observable slot 0,
 * and changes inside it arrive at onFieldChange. executeBindings takes and clears the flags under
 * the lock and rewrites the visibility and count parts on every pass. The background, texts and
 * click listeners that come from detail are rewritten only when detail changed or invalidateAll
 * ran. The role decides whether the new-question area and the view-all button are shown.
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

import la.xinghui.hailuo.util.BindingUtils;

/**
 * Binds circle_detail_list_header.xml. Dirty bits: 0x1L for detail, 0x2L for settings, 0x4L for role, 0x8L for hasEssence, 0x10L for newQuestionView, 0x20L for observable slot 0, 0x40L for invalidateAll.
 */
public class CircleHeaderBindingImpl extends CircleHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id table: all ten child views are located by mapBindings at
        // indices 1 to 10.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CircleHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 and the ten header views at 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CircleHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and only the new-question view uses it.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bgImage.setTag(null);
        this.nameTv.setTag(null);
        this.briefTv.setTag(null);
        this.memberCountTv.setTag(null);
        this.deadlineTv.setTag(null);
        this.essenceBtn.setTag(null);
        this.newQuestionLayout.setTag(null);
        this.newQuestionTipTv.setTag(null);
        this.newQuestionNumTv.setTag(null);
        this.viewAllQuestionBtn.setTag(null);
        setRootTag(root);
        // Sets 0x40L and asks for a rebind. Because 0x41L includes that bit, the first pass also
        // writes the detail part.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Each id is the same one its setter sends to notifyPropertyChanged. An unknown id returns
        // false.
        if (7 == variableId) {
            setDetail((la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView) variable);
        }
        else if (9 == variableId) {
            setSettings((la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView) variable);
        }
        else if (52 == variableId) {
            setRole((la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role) variable);
        }
        else if (46 == variableId) {
            // safeUnbox turns a null Boolean into false, so passing null hides the essence button.
            setHasEssence(safeUnbox((Boolean) variable));
        }
        else if (27 == variableId) {
            setNewQuestionView((la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetail(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView detail) {
        this.mDetail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setSettings(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView settings) {
        this.mSettings = settings;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setRole(@Nullable la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role role) {
        this.mRole = role;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setHasEssence(boolean hasEssence) {
        this.mHasEssence = hasEssence;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setNewQuestionView(@Nullable la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView newQuestionView) {
        // The registration comes before the field is stored, so slot 0 moves to the new view. With
        // null, nothing is watched.
        updateRegistration(0, newQuestionView);
        this.mNewQuestionView = newQuestionView;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                // Slot 0 shifted gives 0x20L, which lies outside 0x41L. A change inside the
                // new-question view therefore redraws the badge and visibility parts but leaves
                // detail's texts and listeners as they were.
                mDirtyFlags |= (0x20L << localFieldId);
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
        la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView detail = mDetail;
        la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView settings = mSettings;
        la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role role = mRole;
        boolean hasEssence = mHasEssence;
        la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView newQuestionView = mNewQuestionView;

        // 0x7fL covers all five variables, the observable and invalidateAll.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Only a detail change (0x1L) or invalidateAll (0x40L) enters here. A role change
            // alone sets 0x4L and skips this block.
            if ((dirtyFlags & 0x41L) != 0) {
                // With a null detail, the image and texts keep their earlier values, while both
                // listeners below are cleared.
                if (detail != null) {
                    // A missing bg object passes null as the url.
                    BindingUtils.bindImageUrl(this.bgImage, detail.bg != null ? detail.bg.url : null);
                    TextViewBindingAdapter.setText(this.nameTv, detail.name);
                    TextViewBindingAdapter.setText(this.briefTv, detail.brief);
                    // memberCount is joined to a fixed suffix, so 25 gives "25" followed by that
                    // suffix.
                    TextViewBindingAdapter.setText(this.memberCountTv, detail.memberCount + "人已加入");
                    TextViewBindingAdapter.setText(this.deadlineTv, detail.formatDeadlineDate());
                }
                // The listeners are method references bound to the current detail. A null detail
                // removes them instead of keeping the old ones.
                this.essenceBtn.setOnClickListener(detail == null ? null : detail::onClickViewEssence);
                this.viewAllQuestionBtn.setOnClickListener(detail == null ? null : detail::viewAllQuestion);
            }
            // This line and those below run on every pass that reaches this block, whichever bit
            // was set.
            this.essenceBtn.setVisibility(hasEssence ? View.VISIBLE : View.GONE);
            // Only members see the questions waiting for them.
            boolean member = role != null && role != la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role.Visitor;
            // A non-Visitor role with a non-null newQuestionView shows this layout. A null role
            // counts as not a member and hides both this layout and the view-all button.
            this.newQuestionLayout.setVisibility(member && newQuestionView != null ? View.VISIBLE : View.GONE);
            this.viewAllQuestionBtn.setVisibility(member ? View.VISIBLE : View.GONE);
            // Stays 0 without a view, so the count text becomes "0" and the count is hidden.
            int newQuestionNum = 0;
            if (newQuestionView != null) {
                newQuestionNum = newQuestionView.getNum();
                // When newQuestionView is null, the tip text keeps its earlier value.
                TextViewBindingAdapter.setText(this.newQuestionTipTv, newQuestionView.tip);
            }
            TextViewBindingAdapter.setText(this.newQuestionNumTv, String.valueOf(newQuestionNum));
            // A count of 3 shows "3". A count of 0 or less hides the view.
            this.newQuestionNumTv.setVisibility(newQuestionNum > 0 ? View.VISIBLE : View.GONE);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
