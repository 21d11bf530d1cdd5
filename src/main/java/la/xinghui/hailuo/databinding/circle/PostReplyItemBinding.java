/*
 * Declares the typed handle for one reply row built from circle_post_reply_item. Public fields
 * expose the avatar image, the author name, the date and the reply text views, and a bindable
 * field holds the CirclePostReplyView being shown. Instances come from the inflate overloads,
 * which inflate the layout, or from bind, which wraps a row that is already inflated. setReply is
 * implemented by PostReplyItemBindingImpl, which watches the reply and schedules a rebind.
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
 * Views and variables of layout circle_post_reply_item.xml; PostReplyItemBindingImpl binds them.
 */
public abstract class PostReplyItemBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView replyContentView;

    /**
     * Null until setReply is called; getReply returns it as stored.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView mReply;

    /**
     * localFieldCount is the number of watched observables; PostReplyItemBindingImpl passes 1, for
     * the reply itself.
     */
    protected PostReplyItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView replyContentView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.replyContentView = replyContentView;
    }

    public abstract void setReply(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView reply);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView getReply() {
        return mReply;
    }


    @NonNull
    public static PostReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PostReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PostReplyItemBinding>inflateInternal(inflater, R.layout.circle_post_reply_item, root, attachToRoot, component);
    }

    @NonNull
    public static PostReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params on the row's root are not resolved against one; the
        // three-argument form, given the list parent and false, keeps them.
        return inflate(inflater, null, false);
    }

    public static PostReplyItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PostReplyItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from circle_post_reply_item.
        return (PostReplyItemBinding) bind(component, view, R.layout.circle_post_reply_item);
    }
}
