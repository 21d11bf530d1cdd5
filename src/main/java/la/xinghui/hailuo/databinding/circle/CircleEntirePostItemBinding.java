/*
 * Holds typed references to the eight views of a full post list item and the bindable post item it
 * shows. The static factories inflate that layout or bind an already inflated view. The subclass
 * supplies the views through the protected constructor and implements setItem, which registers and
 * stores the item and then requests a rebind.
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
 * Views and variables of layout circle_entire_post_item.xml; CircleEntirePostItemBindingImpl binds them.
 */
public abstract class CircleEntirePostItemBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView contentView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView imageRecyclerView;
    @NonNull
    public final android.widget.TextView likeView;
    @NonNull
    public final android.widget.TextView commentNumTv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentsRecyclerView;

    /**
     * Null until setItem runs; getItem returns the stored reference.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView mItem;

    /**
     * View arguments follow the order of the subclass's bindings array, indices 1 to 8. The
     * subclass passes one observable slot, which it uses for the item.
     */
    protected CircleEntirePostItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView contentView, androidx.recyclerview.widget.RecyclerView imageRecyclerView, android.widget.TextView likeView, android.widget.TextView commentNumTv, androidx.recyclerview.widget.RecyclerView commentsRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.contentView = contentView;
        this.imageRecyclerView = imageRecyclerView;
        this.likeView = likeView;
        this.commentNumTv = commentNumTv;
        this.commentsRecyclerView = commentsRecyclerView;
    }

    /**
     * The implementation also watches the item, so later changes inside it redraw the row.
     */
    public abstract void setItem(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView item);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView getItem() {
        return mItem;
    }


    @NonNull
    public static CircleEntirePostItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CircleEntirePostItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the full post item layout and returns its binding, typed as
        // this class.
        return ViewDataBinding.<CircleEntirePostItemBinding>inflateInternal(inflater, R.layout.circle_entire_post_item, root, attachToRoot, component);
    }

    @NonNull
    public static CircleEntirePostItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller must place the returned root view.
        return inflate(inflater, null, false);
    }

    public static CircleEntirePostItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CircleEntirePostItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated full post item layout for the cast to hold.
        return (CircleEntirePostItemBinding) bind(component, view, R.layout.circle_entire_post_item);
    }
}
