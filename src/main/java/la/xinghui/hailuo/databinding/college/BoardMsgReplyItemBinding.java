/*
 * Declares the views and the reply variable of the board_detail_reply_item layout, along with
 * factories that inflate the layout or bind an existing view. Turning a reply into view content is
 * left to the subclass's setReply.
 */
package la.xinghui.hailuo.databinding.college;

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
 * Views and variables of layout board_detail_reply_item.xml; BoardMsgReplyItemBindingImpl binds them.
 */
public abstract class BoardMsgReplyItemBinding extends ViewDataBinding {

    /**
     * This view and the three text views below make up one reply row. They are final and set once
     * by the constructor.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView contentTv;

    /**
     * Written by setReply and read back by getReply and by the binding pass.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView mReply;

    /**
     * localFieldCount comes from the subclass. The four views are passed in already found in the
     * inflated row.
     */
    protected BoardMsgReplyItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView contentTv) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.contentTv = contentTv;
    }

    /**
     * Implementations store the reply and schedule a rebind instead of writing the views directly.
     */
    public abstract void setReply(@Nullable la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView reply);

    @Nullable
    public la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView getReply() {
        return mReply;
    }


    @NonNull
    public static BoardMsgReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BoardMsgReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates board_detail_reply_item and returns its binding, attached to root only if
        // attachToRoot is true.
        return ViewDataBinding.<BoardMsgReplyItemBinding>inflateInternal(inflater, R.layout.board_detail_reply_item, root, attachToRoot, component);
    }

    @NonNull
    public static BoardMsgReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Handy for list rows that are inflated before a parent is known. The inflater then does
        // not apply the root's layout parameters.
        return inflate(inflater, null, false);
    }

    public static BoardMsgReplyItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BoardMsgReplyItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks the binding class that bind creates for the view.
        return (BoardMsgReplyItemBinding) bind(component, view, R.layout.board_detail_reply_item);
    }
}
