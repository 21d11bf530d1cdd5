/*
 * Fills the circle detail screen from a CircleDetailViewModel: its loadState drives the loading
 * layout, and the role in its detail response picks which bottom buttons show. Setting the view
 * model, or a change in either watched observable, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the flags under the lock and reapplies the views.
 * Click listeners are reattached only when the view model itself changed or everything was
 * invalidated. Slot 0 watches loadState and slot 1 watches detail; both are re-registered on each
 * pass, so a new view model replaces the old observers.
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

import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;

/**
 * Binds circle_detail_activity.xml. Dirty bits: 0x1L for viewModel, 0x2L for observable slot 0, 0x4L for observable slot 1, 0x8L for invalidateAll.
 */
public class CircleActiviyBindingImpl extends CircleActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // Each value is the view's index in the bindings array, matching bindings[2] to
        // bindings[4] in the constructor.
        sViewsWithIds.put(R.id.ptr_frame_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.header_layout, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public CircleActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, indices 0 to 8, each cast to its view in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private CircleActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, for loadState and detail.
        super(bindingComponent, root, 2
            , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[1]
            , (la.xinghui.ptr_lib.PtrClassicFrameLayout) bindings[2]
            , (la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView) bindings[3]
            , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only views located by binding tag have their tag cleared; the three views found by id
        // are left as they are.
        this.mboundView0.setTag(null);
        this.loadingLayout.setTag(null);
        this.bottomBar.setTag(null);
        this.buyBtn.setTag(null);
        this.questionMgrBtn.setTag(null);
        this.addPostBtn.setTag(null);
        // Links this binding to the root view so that a later lookup on that view finds it.
        setRootTag(root);
        // Marks everything dirty so the first rebind fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, since 0x8 alone already matches both the 0xf and the 0x9
            // masks in executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending, including the flags set at construction before
            // the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 53 is the variable id routed to setViewModel; any other id is reported as not set.
        if (53 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.circle.main.CircleDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.circle.main.CircleDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the same id that setVariable routes here.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 2) {
            synchronized(this) {
                // Slot 0 (loadState) sets 0x2 and slot 1 (detail) sets 0x4. Both fall inside 0xf
                // but outside 0x9, so they redraw the views without reattaching listeners.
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
            // Reading and zeroing the flags under the lock means a change arriving during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.ui.circle.main.CircleDetailViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            androidx.databinding.ObservableInt viewModelLoadState = null;
            androidx.databinding.ObservableField<GetCircleDetailResponse> viewModelDetail = null;
            if (viewModel != null) {
                viewModelLoadState = viewModel.loadState;
                viewModelDetail = viewModel.detail;
            }
            // Registration runs even when the view model is null, which drops the observers held
            // for the previous one.
            updateRegistration(0, viewModelLoadState);
            updateRegistration(1, viewModelDetail);
            // With no loadState, the loading layout keeps its last status.
            if (viewModelLoadState != null) {
                this.loadingLayout.setStatus(viewModelLoadState.get());
            }
            GetCircleDetailResponse detailGet = viewModelDetail != null ? viewModelDetail.get() : null;
            // role stays null while the view model, its detail field or the response is missing.
            CircleEnums.Role role = detailGet != null ? detailGet.role : null;
            // Visitors see the buy button; members post and open the questions (a member asks there).
            this.bottomBar.setVisibility(role == null ? View.GONE : View.VISIBLE);
            // For example, a Visitor role shows the bar and buyBtn and hides addPostBtn and
            // questionMgrBtn. Any other non-null role shows the bar with those two and hides
            // buyBtn. A null role hides the bar and all three buttons.
            this.buyBtn.setVisibility(role == CircleEnums.Role.Visitor ? View.VISIBLE : View.GONE);
            this.addPostBtn.setVisibility(role != null && role != CircleEnums.Role.Visitor ? View.VISIBLE : View.GONE);
            this.questionMgrBtn.setVisibility(role != null && role != CircleEnums.Role.Visitor ? View.VISIBLE : View.GONE);
            // 0x9 is the view model bit or the invalidateAll bit. A detail change alone gives 0x4
            // & 0x9 = 0, so the listeners stay as they are.
            if ((dirtyFlags & 0x9L) != 0) {
                // Method references are bound to the current view model; a null view model clears
                // the listeners.
                this.buyBtn.setOnClickListener(viewModel == null ? null : viewModel::onBuyClick);
                this.questionMgrBtn.setOnClickListener(viewModel == null ? null : viewModel::onQuestionMgrClick);
                this.addPostBtn.setOnClickListener(viewModel == null ? null : viewModel::onAddPostClick);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
