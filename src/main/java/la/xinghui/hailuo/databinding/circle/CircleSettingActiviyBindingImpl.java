/*
 * Turns the state of a CircleSettingViewModel into the circle settings screen. Setters and
 * observable callbacks only OR bits into mDirtyFlags and request a rebind; executeBindings later
 * takes the flags and resets them to zero under the lock, then redraws from that snapshot, so a
 * change that arrives during a pass lands in the next one. Each pass re-registers the model's
 * title and settingView in observable slots 0 and 1, pushes the title to the header, and pushes
 * the five switch states and the visibility of the detail container from settingView. Only when
 * the model itself changed or everything was invalidated does it rewire the click handlers of the
 * search, members and share rows.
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

import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;

/**
 * Binds circle_settings_activity.xml. Dirty bits: 0x1L for viewModel, 0x2L for observable slot 0, 0x4L for observable slot 1, 0x8L for invalidateAll.
 */
public class CircleSettingActiviyBindingImpl extends CircleSettingActiviyBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // header_layout lands at index 1 of the bindings array, which matches the cast to
        // HeaderLayout in the private constructor.
        sViewsWithIds.put(R.id.header_layout, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the inflated tree and fills an array of 11 slots: index 0 is the root
     * LinearLayout, 1 is header_layout found by id, and 2 to 10 are the views the private
     * constructor casts in field order.
     */
    public CircleSettingActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CircleSettingActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 here must equal the number of observable slots used by updateRegistration in
        // executeBindings, and the casts must follow the index order that mapBindings produced.
        super(bindingComponent, root, 2
            , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[1]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[2]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[3]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[4]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[7]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[8]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[9]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags so each view's tag is free for other use; headerLayout was
        // located by id, so it has no tag to clear.
        this.mboundView0.setTag(null);
        this.searchItem.setTag(null);
        this.membersItem.setTag(null);
        this.shareItem.setTag(null);
        this.allowNotifySwitch.setTag(null);
        this.notifyItems.setTag(null);
        this.newTopicSwitch.setTag(null);
        this.replyCommentSwitch.setTag(null);
        this.replyQuestionSwitch.setTag(null);
        this.newReplySwitch.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view returns this
        // instance.
        setRootTag(root);
        // Forces a first full bind; until that pass runs, the views show their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of OR-ing. 0x8 on its own passes both the 0xf test and the 0x9
            // listener test in executeBindings, so everything is redrawn.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, the 0x8 full-invalidate bit included, means the views lag behind the
            // model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 53 is the id this binding uses for its viewModel variable, and setViewModel reports its
        // change under the same id. Any other id returns false, which tells the caller that the
        // variable does not belong to this layout.
        if (53 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.circle.CircleSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.circle.CircleSettingViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x1 matches both the 0xf and the 0x9 masks, so a new model refreshes the title and
            // the switches and also rewires the click handlers.
            mDirtyFlags |= 0x1L;
        }
        // Lets callbacks registered on this binding see that the viewModel property changed.
        notifyPropertyChanged(53);
        // requestRebind schedules executeBindings instead of running it immediately, so several
        // setter calls in a row are merged into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 2) {
            synchronized(this) {
                // Slot 0 (title) sets 0x2 and slot 1 (settingView) sets 0x4; for example, a title
                // change gives 0x2 << 0 = 0x2. Neither bit is in 0x9, so the click listeners are
                // left alone.
                mDirtyFlags |= (0x2L << localFieldId);
            }
            // Returning true asks the base class to schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step keeps a change made during this
            // pass from being lost, because that change sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.ui.circle.CircleSettingViewModel viewModel = mViewModel;

        // 0xf covers all four bits, so any pending change runs the whole block; only the listener
        // wiring is gated further.
        if ((dirtyFlags & 0xfL) != 0) {
            androidx.databinding.ObservableField<String> viewModelTitle = null;
            CircleSettingView viewModelSettingView = null;
            if (viewModel != null) {
                viewModelTitle = viewModel.title;
                viewModelSettingView = viewModel.settingView;
            }
            // Registering again on every pass moves the watch to a new title or settingView object
            // when the model swaps them, and passing null drops the previous watch.
            updateRegistration(0, viewModelTitle);
            updateRegistration(1, viewModelSettingView);
            // A null model or a null title gives the header null middle text.
            this.headerLayout.setMiddleText(viewModelTitle != null ? viewModelTitle.get() : null);
            // Without a settingView the switches and the container keep whatever state they last
            // showed.
            if (viewModelSettingView != null) {
                boolean allowNotify = viewModelSettingView.isAllowCircleNotify();
                this.allowNotifySwitch.setSwitchChecked(allowNotify);
                // The detailed switches only matter while circle notices are on.
                this.notifyItems.setVisibility(allowNotify ? View.VISIBLE : View.GONE);
                this.newTopicSwitch.setSwitchChecked(viewModelSettingView.isReceiveNewTopic());
                this.replyCommentSwitch.setSwitchChecked(viewModelSettingView.isReceiveReplyComment());
                this.replyQuestionSwitch.setSwitchChecked(viewModelSettingView.isReceiveReplyQuestion());
                this.newReplySwitch.setSwitchChecked(viewModelSettingView.isReceiveNewReply());
            }
            // 0x9 is viewModel (0x1) plus invalidateAll (0x8). Changes to the title or settingView
            // alone skip this step, because the listeners depend only on the model reference.
            if ((dirtyFlags & 0x9L) != 0) {
                // Each method reference is bound to the model captured for this pass; a null model
                // removes the listener.
                this.searchItem.setOnClickListener(viewModel == null ? null : viewModel::onSearchClick);
                this.membersItem.setOnClickListener(viewModel == null ? null : viewModel::onMembersClick);
                this.shareItem.setOnClickListener(viewModel == null ? null : viewModel::onShareClick);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
