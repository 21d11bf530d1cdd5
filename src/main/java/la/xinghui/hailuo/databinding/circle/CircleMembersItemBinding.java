/*
 * Holds the four views of one member row and the single bindable member variable. setMember is
 * abstract and left to a subclass, while getMember returns the stored field. The static factories
 * resolve to R.layout.circle_members_list_item, using DataBindingUtil's default component unless
 * one is given.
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
 * Views and variables of layout circle_members_list_item.xml; CircleMembersItemBindingImpl binds them.
 */
public abstract class CircleMembersItemBinding extends ViewDataBinding {

    /**
     * Each view is set once, by the constructor, from the mapped views.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView orgTv;
    @NonNull
    public final android.widget.TextView roleTv;

    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView mMember;

    protected CircleMembersItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView orgTv, android.widget.TextView roleTv) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.orgTv = orgTv;
        this.roleTv = roleTv;
    }

    public abstract void setMember(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView member);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView getMember() {
        return mMember;
    }


    /**
     * Uses the default component. root may be null, and attachToRoot decides whether the row is
     * added to it.
     */
    @NonNull
    public static CircleMembersItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CircleMembersItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CircleMembersItemBinding>inflateInternal(inflater, R.layout.circle_members_list_item, root, attachToRoot, component);
    }

    /**
     * No parent and no attach, so the caller adds the returned root view to a parent.
     */
    @NonNull
    public static CircleMembersItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CircleMembersItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only for a view inflated from circle_members_list_item.
     */
    public static CircleMembersItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (CircleMembersItemBinding) bind(component, view, R.layout.circle_members_list_item);
    }
}
