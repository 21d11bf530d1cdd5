/*
 * Holds the seven views of the comment list row and the CommentView it shows. Static methods
 * inflate the row layout or attach to a view already inflated from it. Overloads without a
 * component fall back to the default binding component, and every path ends in inflateInternal or
 * bind with this row's layout id. The subclass supplies setComment and the binding logic.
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
 * Views and variables of layout post_comment_rv_item.xml; PostCommentItemBindingImpl binds them.
 */
public abstract class PostCommentItemBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.ImageView actionView;
    @NonNull
    public final android.widget.TextView contentView;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imageView;
    @NonNull
    public final la.xinghui.hailuo.ui.post.view.ReplyItemListView replyListView;

    /**
     * Written by the subclass's setComment and read back by getComment; null until a comment is
     * set.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.post.CommentView mComment;

    /**
     * The subclass passes the view references it mapped from the inflated tree; localFieldCount is
     * the number of watched observables.
     */
    protected PostCommentItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.ImageView actionView, android.widget.TextView contentView, com.facebook.drawee.view.SimpleDraweeView imageView, la.xinghui.hailuo.ui.post.view.ReplyItemListView replyListView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.actionView = actionView;
        this.contentView = contentView;
        this.imageView = imageView;
        this.replyListView = replyListView;
    }

    public abstract void setComment(@Nullable la.xinghui.hailuo.entity.ui.post.CommentView comment);

    @Nullable
    public la.xinghui.hailuo.entity.ui.post.CommentView getComment() {
        return mComment;
    }


    @NonNull
    public static PostCommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PostCommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PostCommentItemBinding>inflateInternal(inflater, R.layout.post_comment_rv_item, root, attachToRoot, component);
    }

    @NonNull
    public static PostCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the row with no parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static PostCommentItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PostCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the looked-up binding to this type; the view must come from the row layout.
        return (PostCommentItemBinding) bind(component, view, R.layout.post_comment_rv_item);
    }
}
