/*
 * Holds the seven views of the common_topic_header layout and creates a binding for it, either by
 * inflating that layout or by attaching to a view already inflated from it. Every inflate and bind
 * overload ends in the four-argument inflate or the two-argument bind, which pass this layout's id
 * to the data binding library. The concrete subclass does the view lookup and the rebinding.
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
 * Views and variables of layout common_topic_header.xml; TopicListHeaderBindingImpl binds them.
 */
public abstract class TopicListHeaderBinding extends ViewDataBinding {

    /**
     * Each view is set once in the constructor and never reassigned.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView iconImage;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView descText;
    @NonNull
    public final android.widget.TextView contentText;
    @NonNull
    public final android.widget.TextView expandBtn;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView imagesView;
    @NonNull
    public final la.xinghui.hailuo.ui.post.view.PostVoteView voteView;


    /**
     * localFieldCount is the number of observable slots the subclass may register; the header
     * subclass passes 0.
     */
    protected TopicListHeaderBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView iconImage, android.widget.TextView nameText, android.widget.TextView descText, android.widget.TextView contentText, android.widget.TextView expandBtn, androidx.recyclerview.widget.RecyclerView imagesView, la.xinghui.hailuo.ui.post.view.PostVoteView voteView) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.descText = descText;
        this.contentText = contentText;
        this.expandBtn = expandBtn;
        this.imagesView = imagesView;
        this.voteView = voteView;
    }


    /**
     * Uses the default component registered with DataBindingUtil, which is null unless one was
     * set.
     */
    @NonNull
    public static TopicListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TopicListHeaderBinding>inflateInternal(inflater, R.layout.common_topic_header, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the returned root is detached and the caller must attach it.
     */
    @NonNull
    public static TopicListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TopicListHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view is expected to be the root of a common_topic_header layout, and the result is cast
     * to this type.
     */
    public static TopicListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (TopicListHeaderBinding) bind(component, view, R.layout.common_topic_header);
    }
}
