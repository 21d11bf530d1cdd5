/*
 * Base binding for one list row of the new_topic_rv_item layout. It holds nine views and one
 * bindable PostListView item, and provides static inflate and bind entry points. Those overloads
 * all end in inflateInternal or bind with this layout's id. The subclass implements setItem, which
 * stores the item and schedules the row's rebinding; getItem only reads the stored field.
 */
package la.xinghui.hailuo.databinding.post;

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
 * Views and variables of layout new_topic_rv_item.xml; TopicListItemBindingImpl binds them.
 */
public abstract class TopicListItemBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView contentText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView imagesView;
    @NonNull
    public final android.widget.TextView linkTv;
    @NonNull
    public final android.widget.TextView likeBtn;
    @NonNull
    public final android.widget.TextView commentBtn;
    @NonNull
    public final android.widget.TextView shareBtn;

    /**
     * Written by the subclass's setItem, which also marks it dirty. Assigning the field directly
     * skips that step and schedules no rebind.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.post.PostListView mItem;

    /**
     * Stores the nine views in layout order; localFieldCount is the number of observable slots the
     * subclass watches.
     */
    protected TopicListItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView contentText, androidx.recyclerview.widget.RecyclerView imagesView, android.widget.TextView linkTv, android.widget.TextView likeBtn, android.widget.TextView commentBtn, android.widget.TextView shareBtn) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.contentText = contentText;
        this.imagesView = imagesView;
        this.linkTv = linkTv;
        this.likeBtn = likeBtn;
        this.commentBtn = commentBtn;
        this.shareBtn = shareBtn;
    }

    /**
     * Declared here so callers holding the base type can set the row's data; the subclass decides
     * how that leads to a rebind.
     */
    public abstract void setItem(@Nullable la.xinghui.hailuo.entity.ui.post.PostListView item);

    @Nullable
    public la.xinghui.hailuo.entity.ui.post.PostListView getItem() {
        return mItem;
    }


    @NonNull
    public static TopicListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TopicListItemBinding>inflateInternal(inflater, R.layout.new_topic_rv_item, root, attachToRoot, component);
    }

    @NonNull
    public static TopicListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent; the caller attaches the root.
        return inflate(inflater, null, false);
    }

    public static TopicListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view is expected to be the root of a new_topic_rv_item layout, and the result is cast to
     * this type.
     */
    public static TopicListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (TopicListItemBinding) bind(component, view, R.layout.new_topic_rv_item);
    }
}
