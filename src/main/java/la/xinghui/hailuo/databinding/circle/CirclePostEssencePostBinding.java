/*
 * Declares the views and the bindable item of one featured-post row: author avatar, name, date,
 * text content, an image list and an answer count. It also has the factory methods that create it.
 * The view fields are set once through the constructor. The item is stored by the abstract setter
 * and returned as-is by the getter. Callers inflate the row or bind an existing view, then set the
 * item, and the implementing subclass redraws the views from it.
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
 * Views and variables of layout circle_essence_post_item.xml; CirclePostEssencePostBindingImpl binds them.
 */
public abstract class CirclePostEssencePostBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    /**
     * A text view that holds the post's content, despite its name.
     */
    @NonNull
    public final android.widget.TextView contentView;
    /**
     * A list of the post's images inside the row; it needs its own adapter and layout manager.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView imageRecyclerView;
    /**
     * Shows the number of answers to the post.
     */
    @NonNull
    public final android.widget.TextView answerCountTv;

    /**
     * null until setItem is called; the getter returns exactly what was last stored.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView mItem;

    /**
     * localFieldCount is the number of observable slots the implementing subclass watches, fixed
     * when it calls this constructor.
     */
    protected CirclePostEssencePostBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView contentView, androidx.recyclerview.widget.RecyclerView imageRecyclerView, android.widget.TextView answerCountTv) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.contentView = contentView;
        this.imageRecyclerView = imageRecyclerView;
        this.answerCountTv = answerCountTv;
    }

    /**
     * The implementing subclass stores the item and schedules the redraw of the row.
     */
    public abstract void setItem(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView item);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView getItem() {
        return mItem;
    }


    @NonNull
    public static CirclePostEssencePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CirclePostEssencePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the featured-post row layout and casts the binding built for that layout id to
        // this type.
        return ViewDataBinding.<CirclePostEssencePostBinding>inflateInternal(inflater, R.layout.circle_essence_post_item, root, attachToRoot, component);
    }

    @NonNull
    public static CirclePostEssencePostBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the row's layout_ attributes are not
        // applied until a parent adds it.
        return inflate(inflater, null, false);
    }

    public static CirclePostEssencePostBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CirclePostEssencePostBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view inflated from this same layout; the cast assumes the binding for that id
        // has this type.
        return (CirclePostEssencePostBinding) bind(component, view, R.layout.circle_essence_post_item);
    }
}
