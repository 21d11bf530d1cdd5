/*
 * Renders one CirclePostReplyView into a reply row: the author's avatar and name, a date, the
 * reply text as linked text, and a row background color chosen by the reply. The reply itself is
 * the one watched observable, in slot 0, so both replacing it through setReply and a property
 * change inside it set a dirty bit and request a rebind. executeBindings takes a snapshot of the
 * bits, clears them under the lock, and for any pending bit re-reads every displayed value from
 * the current reply.
 */
package la.xinghui.hailuo.databinding.circle;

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
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;

/**
 * Binds circle_post_reply_item.xml. Dirty bits: 0x1L for reply, 0x2L for observable slot 0, 0x4L for invalidateAll.
 */
public class PostReplyItemBindingImpl extends PostReplyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id lookup is needed, because every bound view, the root included, is reached through
        // its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PostReplyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 is the root LinearLayout, and indices 1 to 4 are the avatar, name,
        // date and content views cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PostReplyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, which setReply fills with the reply.
        super(bindingComponent, root, 1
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
        this.replyContentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone still passes the 0x7 test in executeBindings, which forces a full redraw.
            mDirtyFlags = 0x4L;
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
        // 40 is this binding's id for the reply variable, the same id setReply reports; any other
        // id returns false.
        if (40 == variableId) {
            setReply((la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setReply(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView reply) {
        // Registers the new reply in slot 0 and stops listening to the previous one, so a later
        // property change inside the reply arrives through onFieldChange.
        updateRegistration(0, reply);
        this.mReply = reply;
        synchronized(this) {
            // 0x1 marks a change of the reference and 0x2 from onFieldChange marks a change inside
            // the reply; executeBindings treats both the same way.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                // Only slot 0 exists, so the only bit set here is 0x2.
                mDirtyFlags |= (0x2L << localFieldId);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView reply = mReply;

        // 0x7 is every bit, so any pending change redraws the whole row.
        if ((dirtyFlags & 0x7L) != 0) {
            // A null reply leaves the row as it was last drawn.
            if (reply != null) {
                CircleBasicUserView author = reply.author;
                if (author != null) {
                    // The author's avatar value passes through QNFile.getUrl before
                    // BindingUtils.bindImageUrl loads it into the image view.
                    BindingUtils.bindImageUrl(this.avatarIv, QNFile.getUrl(author.avatar));
                    TextViewBindingAdapter.setText(this.nameTv, author.buildUserName());
                } else {
                    // Without an author, the avatar and name are set to null, so a reused row does
                    // not keep the previous author.
                    BindingUtils.bindImageUrl(this.avatarIv, null);
                    TextViewBindingAdapter.setText(this.nameTv, null);
                }
                TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(reply.date));

                BindingAdapters.bindLinkText(this.replyContentView, reply.buildDetailViewReplyContent());
                // The color comes from the reply and is set on the root view, so it covers the
                // whole row and can differ from one row to the next.
                this.getRoot().setBackgroundColor(reply.getItemBgColor());
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
