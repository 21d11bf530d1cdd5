/*
 * Declares the views of the post detail header and the TopicPostListView they display. The views
 * are an inner header container, avatar, name, date, content text, image grid and comment count.
 * The subclass implements setPost to store the post and schedule a refresh, while getPost returns
 * the last post or null. The static inflate and bind methods create or attach a binding for
 * R.layout.topic_post_detail_header.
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
 * Views and variables of layout topic_post_detail_header.xml; TopicPostDetailHeaderBindingImpl binds them.
 */
public abstract class TopicPostDetailHeaderBinding extends ViewDataBinding {

    /**
     * headerView is an inner LinearLayout, separate from the layout's root, which the subclass
     * keeps in a private field.
     */
    @NonNull
    public final android.widget.LinearLayout headerView;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView contentTv;
    /**
     * contentView is the image grid, not a text view; the post's text goes to contentTv.
     */
    @NonNull
    public final com.yunji.imageselector.view.ninegridview.NineGridView contentView;
    @NonNull
    public final android.widget.TextView commentNumTv;

    @Bindable
    protected la.xinghui.hailuo.entity.ui.topic.TopicPostListView mPost;

    /**
     * The subclass supplies the views from its mapped array and passes 1 as localFieldCount,
     * giving one observable slot for the post.
     */
    protected TopicPostDetailHeaderBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout headerView, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView contentTv, com.yunji.imageselector.view.ninegridview.NineGridView contentView, android.widget.TextView commentNumTv) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.contentTv = contentTv;
        this.contentView = contentView;
        this.commentNumTv = commentNumTv;
    }

    public abstract void setPost(@Nullable la.xinghui.hailuo.entity.ui.topic.TopicPostListView post);

    @Nullable
    public la.xinghui.hailuo.entity.ui.topic.TopicPostListView getPost() {
        return mPost;
    }


    @NonNull
    public static TopicPostDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicPostDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Uses inflateInternal with topic_post_detail_header, so the returned object is the
        // binding created for that layout.
        return ViewDataBinding.<TopicPostDetailHeaderBinding>inflateInternal(inflater, R.layout.topic_post_detail_header, root, attachToRoot, component);
    }

    @NonNull
    public static TopicPostDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, leaving the caller to place the root
        // view.
        return inflate(inflater, null, false);
    }

    public static TopicPostDetailHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TopicPostDetailHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (TopicPostDetailHeaderBinding) bind(component, view, R.layout.topic_post_detail_header);
    }
}
