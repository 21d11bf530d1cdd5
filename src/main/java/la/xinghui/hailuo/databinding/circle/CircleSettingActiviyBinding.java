/*
 * Declares the typed handle for the circle settings screen. Public fields expose the header, the
 * search, members and share rows, the master notification switch, the container around the
 * detailed switches, and the four detailed switches themselves; the view model sits in a bindable
 * field. Callers get an instance either by inflating circle_settings_activity through the inflate
 * overloads or by wrapping an already inflated view through bind, and both paths end in
 * ViewDataBinding helpers keyed by that layout id. setViewModel is implemented by
 * CircleSettingActiviyBindingImpl, which stores the model and schedules a rebind, while
 * getViewModel returns the stored field.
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
 * Views and variables of layout circle_settings_activity.xml; CircleSettingActiviyBindingImpl binds them.
 */
public abstract class CircleSettingActiviyBinding extends ViewDataBinding {

    @NonNull
    public final la.xinghui.hailuo.ui.view.HeaderLayout headerLayout;
    @NonNull
    public final la.xinghui.hailuo.ui.view.SettingItemView searchItem;
    @NonNull
    public final la.xinghui.hailuo.ui.view.SettingItemView membersItem;
    @NonNull
    public final la.xinghui.hailuo.ui.view.SettingItemView shareItem;
    @NonNull
    public final la.xinghui.hailuo.ui.view.SettingItemView allowNotifySwitch;
    /**
     * Parent of the four detailed switches declared below it, so a single visibility change on it
     * shows or hides all of them together.
     */
    @NonNull
    public final android.widget.LinearLayout notifyItems;
    @NonNull
    public final la.xinghui.hailuo.ui.view.SettingItemView newTopicSwitch;
    @NonNull
    public final la.xinghui.hailuo.ui.view.SettingItemView replyCommentSwitch;
    @NonNull
    public final la.xinghui.hailuo.ui.view.SettingItemView replyQuestionSwitch;
    @NonNull
    public final la.xinghui.hailuo.ui.view.SettingItemView newReplySwitch;

    /**
     * Written only through setViewModel and may be null; with a null model the subclass binds a
     * null title and null click listeners.
     */
    @Bindable
    protected la.xinghui.hailuo.ui.circle.CircleSettingViewModel mViewModel;

    /**
     * localFieldCount is the number of observables the subclass can watch at once;
     * CircleSettingActiviyBindingImpl passes 2, one for the title and one for the settings view.
     */
    protected CircleSettingActiviyBinding(Object bindingComponent, View root, int localFieldCount, la.xinghui.hailuo.ui.view.HeaderLayout headerLayout, la.xinghui.hailuo.ui.view.SettingItemView searchItem, la.xinghui.hailuo.ui.view.SettingItemView membersItem, la.xinghui.hailuo.ui.view.SettingItemView shareItem, la.xinghui.hailuo.ui.view.SettingItemView allowNotifySwitch, android.widget.LinearLayout notifyItems, la.xinghui.hailuo.ui.view.SettingItemView newTopicSwitch, la.xinghui.hailuo.ui.view.SettingItemView replyCommentSwitch, la.xinghui.hailuo.ui.view.SettingItemView replyQuestionSwitch, la.xinghui.hailuo.ui.view.SettingItemView newReplySwitch) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.searchItem = searchItem;
        this.membersItem = membersItem;
        this.shareItem = shareItem;
        this.allowNotifySwitch = allowNotifySwitch;
        this.notifyItems = notifyItems;
        this.newTopicSwitch = newTopicSwitch;
        this.replyCommentSwitch = replyCommentSwitch;
        this.replyQuestionSwitch = replyQuestionSwitch;
        this.newReplySwitch = newReplySwitch;
    }

    /**
     * An implementation must store the model and mark it dirty so that the next executeBindings
     * pass re-reads the title, the switches and the click handlers.
     */
    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.circle.CircleSettingViewModel viewModel);

    @Nullable
    public la.xinghui.hailuo.ui.circle.CircleSettingViewModel getViewModel() {
        return mViewModel;
    }


    /**
     * Uses whatever default component DataBindingUtil currently holds.
     */
    @NonNull
    public static CircleSettingActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates R.layout.circle_settings_activity under root and returns the
     * binding for it; attachToRoot behaves as in LayoutInflater.inflate.
     */
    @NonNull
    public static CircleSettingActiviyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CircleSettingActiviyBinding>inflateInternal(inflater, R.layout.circle_settings_activity, root, attachToRoot, component);
    }

    @NonNull
    public static CircleSettingActiviyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller decides where the root view
        // goes, for example through setContentView(binding.getRoot()).
        return inflate(inflater, null, false);
    }

    /**
     * Wraps a view that was already inflated, using the default component.
     */
    public static CircleSettingActiviyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only when the view was inflated from circle_settings_activity.
     */
    public static CircleSettingActiviyBinding bind(@NonNull View view, @Nullable Object component) {
        return (CircleSettingActiviyBinding) bind(component, view, R.layout.circle_settings_activity);
    }
}
