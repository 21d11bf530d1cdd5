/*
 * Declares the typed handle for the header of a board message detail, laid out in
 * board_msg_detail_header. Public fields expose the author's avatar, name and date, the message
 * text, an image, a link line and a reply count. A bindable field holds the MsgDetailView being
 * shown: setDetail is abstract, and getDetail returns the stored field. Instances are created
 * through the inflate overloads or attached to a header view that is already inflated through
 * bind.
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
 * Views and variables of layout board_msg_detail_header.xml; BoardMsgDetailHeaderBindingImpl binds them.
 */
public abstract class BoardMsgDetailHeaderBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView contentTv;
    /**
     * A second SimpleDraweeView, separate from the avatar, that holds the message's image.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imageIv;
    @NonNull
    public final android.widget.TextView linkTv;
    @NonNull
    public final android.widget.TextView replyCountTv;

    /**
     * Null until a setDetail implementation stores a value.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView mDetail;

    /**
     * localFieldCount sizes the base class's table of watched observables; each view is kept in
     * the field of the same name.
     */
    protected BoardMsgDetailHeaderBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView contentTv, com.facebook.drawee.view.SimpleDraweeView imageIv, android.widget.TextView linkTv, android.widget.TextView replyCountTv) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.contentTv = contentTv;
        this.imageIv = imageIv;
        this.linkTv = linkTv;
        this.replyCountTv = replyCountTv;
    }

    public abstract void setDetail(@Nullable la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView detail);

    @Nullable
    public la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView getDetail() {
        return mDetail;
    }


    @NonNull
    public static BoardMsgDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BoardMsgDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BoardMsgDetailHeaderBinding>inflateInternal(inflater, R.layout.board_msg_detail_header, root, attachToRoot, component);
    }

    @NonNull
    public static BoardMsgDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot set to false, so the caller decides where
        // the header goes.
        return inflate(inflater, null, false);
    }

    public static BoardMsgDetailHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BoardMsgDetailHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from board_msg_detail_header.
        return (BoardMsgDetailHeaderBinding) bind(component, view, R.layout.board_msg_detail_header);
    }
}
