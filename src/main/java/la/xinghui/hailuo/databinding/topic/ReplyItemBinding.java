/*
 * Base binding for one reply row of the topic_reply_item layout: four views plus a bindable
 * TopicPostReplyView. The static inflate and bind overloads resolve to inflateInternal or bind
 * with this layout's id. The subclass implements setReply to store the reply and schedule a
 * rebind.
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
 * Views and variables of layout topic_reply_item.xml; ReplyItemBindingImpl binds them.
 */
public abstract class ReplyItemBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView replyContentTv;

    /**
     * Written by the subclass's setReply, which also sets the dirty bit; a direct write would not
     * trigger a rebind.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView mReply;

    /**
     * Keeps the four views in layout order; the subclass passes zero observable slots.
     */
    protected ReplyItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView replyContentTv) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.replyContentTv = replyContentTv;
    }

    /**
     * Accepts null; the subclass decides what is shown in that case.
     */
    public abstract void setReply(@Nullable la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView reply);

    @Nullable
    public la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView getReply() {
        return mReply;
    }


    @NonNull
    public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ReplyItemBinding>inflateInternal(inflater, R.layout.topic_reply_item, root, attachToRoot, component);
    }

    @NonNull
    public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller attaches the returned root.
        return inflate(inflater, null, false);
    }

    public static ReplyItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root of a topic_reply_item layout and casts the result.
     */
    public static ReplyItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ReplyItemBinding) bind(component, view, R.layout.topic_reply_item);
    }
}
