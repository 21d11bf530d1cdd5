/*
 * Holds the ten views of the circle detail list header and its five bindable inputs: detail,
 * settings, role, the hasEssence flag and the new-question view. The abstract setters are filled
 * in by CircleHeaderBindingImpl, which stores each value and schedules a rebind. The getters here
 * return the stored field as is. The static inflate and bind factories both target
 * R.layout.circle_detail_list_header and fall back to DataBindingUtil's default component when
 * none is given.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yj.gs.R;

/**
 * Views and variables of layout circle_detail_list_header.xml; CircleHeaderBindingImpl binds them.
 */
public abstract class CircleHeaderBinding extends ViewDataBinding {

    /**
     * Each view is assigned once, by the constructor, in the same order as the constructor
     * parameters.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView bgImage;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView briefTv;
    @NonNull
    public final android.widget.TextView memberCountTv;
    @NonNull
    public final android.widget.TextView deadlineTv;
    @NonNull
    public final android.widget.TextView essenceBtn;
    @NonNull
    public final android.widget.LinearLayout newQuestionLayout;
    @NonNull
    public final android.widget.TextView newQuestionTipTv;
    @NonNull
    public final android.widget.TextView newQuestionNumTv;
    @NonNull
    public final android.widget.TextView viewAllQuestionBtn;

    /**
     * Writing one of these fields directly, without its setter, sets no dirty bit, so the views do
     * not redraw until some other change triggers a rebind.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView mDetail;
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView mSettings;
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role mRole;
    /**
     * A primitive boolean. The Impl's setVariable unboxes the incoming Boolean with safeUnbox, so
     * a null value becomes false.
     */
    @Bindable
    protected boolean mHasEssence;
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView mNewQuestionView;

    /**
     * localFieldCount is the number of observable slots. The Impl passes 1, and its only
     * registration is the new-question view.
     */
    protected CircleHeaderBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView bgImage, android.widget.TextView nameTv, android.widget.TextView briefTv, android.widget.TextView memberCountTv, android.widget.TextView deadlineTv, android.widget.TextView essenceBtn, android.widget.LinearLayout newQuestionLayout, android.widget.TextView newQuestionTipTv, android.widget.TextView newQuestionNumTv, android.widget.TextView viewAllQuestionBtn) {
        super(bindingComponent, root, localFieldCount);
        this.bgImage = bgImage;
        this.nameTv = nameTv;
        this.briefTv = briefTv;
        this.memberCountTv = memberCountTv;
        this.deadlineTv = deadlineTv;
        this.essenceBtn = essenceBtn;
        this.newQuestionLayout = newQuestionLayout;
        this.newQuestionTipTv = newQuestionTipTv;
        this.newQuestionNumTv = newQuestionNumTv;
        this.viewAllQuestionBtn = viewAllQuestionBtn;
    }

    public abstract void setDetail(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView detail);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView getDetail() {
        return mDetail;
    }

    public abstract void setSettings(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView settings);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView getSettings() {
        return mSettings;
    }

    public abstract void setRole(@Nullable la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role role);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role getRole() {
        return mRole;
    }

    public abstract void setHasEssence(boolean hasEssence);

    /**
     * Returns false until setHasEssence is called, because that is the field's Java default.
     */
    public boolean getHasEssence() {
        return mHasEssence;
    }

    public abstract void setNewQuestionView(@Nullable la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView newQuestionView);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView getNewQuestionView() {
        return mNewQuestionView;
    }

    /**
     * The new-question badge (the layout variable newQuestionView).
     */
    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView getBadge() {
        // Reads the same field as getNewQuestionView, so both return whatever setNewQuestionView
        // last stored.
        return mNewQuestionView;
    }

    /**
     * Uses the default component. root may be null, and attachToRoot controls whether the header
     * is added to it.
     */
    @NonNull
    public static CircleHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CircleHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CircleHeaderBinding>inflateInternal(inflater, R.layout.circle_detail_list_header, root, attachToRoot, component);
    }

    /**
     * No parent and no attach, so the caller adds the returned root view itself.
     */
    @NonNull
    public static CircleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CircleHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts whatever bind returns for this layout id. The view must have been inflated from
     * circle_detail_list_header.
     */
    public static CircleHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (CircleHeaderBinding) bind(component, view, R.layout.circle_detail_list_header);
    }
}
