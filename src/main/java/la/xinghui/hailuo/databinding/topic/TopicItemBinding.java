/*
 * Exposes typed references to the eight views of one topic post row and holds the
 * TopicPostListView that the row displays. The views are the avatar, name, date, content text,
 * image grid, like count, comment count and the nested comments list. The static inflate and bind
 * methods produce or attach a binding for R.layout.topic_rv_item. setPost, implemented in the
 * subclass, stores the post and schedules a refresh of the views. getPost returns the last post
 * set, or null.
 */
package la.xinghui.hailuo.databinding.topic;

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
 * Views and variables of layout topic_rv_item.xml; TopicItemBindingImpl binds them.
 */
public abstract class TopicItemBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final com.yunji.imageselector.view.ninegridview.NineGridView nineGridView;
    @NonNull
    public final android.widget.TextView likeView;
    @NonNull
    public final android.widget.TextView commentNumTv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentsRecyclerView;

    @Bindable
    protected la.xinghui.hailuo.entity.ui.topic.TopicPostListView mPost;

    /**
     * Receives the views the subclass has already located in the inflated row, in parameter order.
     * localFieldCount tells the base class how many observables the subclass may watch; the
     * subclass passes one, for the post.
     */
    protected TopicItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView tvContent, com.yunji.imageselector.view.ninegridview.NineGridView nineGridView, android.widget.TextView likeView, android.widget.TextView commentNumTv, androidx.recyclerview.widget.RecyclerView commentsRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.tvContent = tvContent;
        this.nineGridView = nineGridView;
        this.likeView = likeView;
        this.commentNumTv = commentNumTv;
        this.commentsRecyclerView = commentsRecyclerView;
    }

    public abstract void setPost(@Nullable la.xinghui.hailuo.entity.ui.topic.TopicPostListView post);

    @Nullable
    public la.xinghui.hailuo.entity.ui.topic.TopicPostListView getPost() {
        return mPost;
    }


    @NonNull
    public static TopicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates topic_rv_item and returns its binding. When attachToRoot is
        // false, the parent only supplies layout parameters and the row is not added to it.
        return ViewDataBinding.<TopicItemBinding>inflateInternal(inflater, R.layout.topic_rv_item, root, attachToRoot, component);
    }

    @NonNull
    public static TopicItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's XML layout parameters are not resolved against any
        // container until the caller adds the view somewhere.
        return inflate(inflater, null, false);
    }

    public static TopicItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TopicItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (TopicItemBinding) bind(component, view, R.layout.topic_rv_item);
    }
}
