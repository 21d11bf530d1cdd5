/*
 * Renders one reply row from a MsgReplyView. setReply, or setVariable with id 40, stores the
 * reply, sets bit 0x1, notifies property listeners and queues a rebind. executeBindings later
 * takes and clears the bits and, if 0x1 or 0x2 is set, writes the avatar, name, relative date and
 * content. Nothing inside the reply is observed, so changes to it appear only after another
 * setReply or invalidateAll.
 */
package la.xinghui.hailuo.databinding.college;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;

import com.avoscloud.leanchatlib.utils.DateUtils;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.util.BindingUtils;
import la.xinghui.hailuo.util.BindingAdapters;

/**
 * Binds board_detail_reply_item.xml. Dirty bits: 0x1L for reply, 0x2L for invalidateAll.
 */
public class BoardMsgReplyItemBindingImpl extends BoardMsgReplyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BoardMsgReplyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, then avatar, name, date and content at 1 to 4, in the order
        // passed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private BoardMsgReplyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.dateTv.setTag(null);
        this.contentTv.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass runs; it writes nothing until a reply is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 40 is accepted. The cast throws ClassCastException for any other type, but null
        // passes through to setReply.
        if (40 == variableId) {
            setReply((la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setReply(@Nullable la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView reply) {
        this.mReply = reply;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets property listeners on this binding see the change under the same id that
        // setVariable accepts.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView reply = mReply;

        // 0x3 covers both the reply bit and the invalidateAll bit.
        if ((dirtyFlags & 0x3L) != 0) {
            if (reply != null) {
                la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView author = reply.author;
                // A null author gives a null URL and a null name instead of leaving the old
                // values.
                BindingUtils.bindImageUrl(this.avatarIv, author != null ? QNFile.getUrl(author.avatar) : null);
                TextViewBindingAdapter.setText(this.nameTv, author != null ? author.name : null);
                TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(reply.created));

                String content = reply.content;
                if (reply.replyTo != null) {
                    // A reply to someone starts with "回复 name:".
                    content = "回复 " + reply.replyTo.name + ": " + (content == null ? "" : content);
                }
                // Example: replyTo named X with content ok gives 回复 X: ok. With null content the
                // text ends after the colon and space. Without replyTo, the raw content, possibly
                // null, is passed on.
                BindingAdapters.bindLinkText(this.contentTv, content);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
