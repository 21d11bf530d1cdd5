/*
 * Keeps the message-detail header views in step with one MsgDetailView. setDetail stores the
 * value, registers it as observable slot 0 and sets a dirty bit, changes inside it set a second
 * bit through onFieldChange, and invalidateAll sets a third. Each of these queues a rebind.
 * executeBindings later takes the collected bits under the lock and, if any is set, rewrites every
 * bound view from the current detail in one pass.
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
 * Binds board_msg_detail_header.xml. Dirty bits: 0x1L for detail, 0x2L for observable slot 0, 0x4L for invalidateAll.
 */
public class BoardMsgDetailHeaderBindingImpl extends BoardMsgDetailHeaderBinding {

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

    public BoardMsgDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 8-slot array: index 0 is the root, and
        // 1 to 7 are the views handed to the parent constructor in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BoardMsgDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, which matches the single slot 0 used by
        // setDetail.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.dateTv.setTag(null);
        this.contentTv.setTag(null);
        this.imageIv.setTag(null);
        this.linkTv.setTag(null);
        this.replyCountTv.setTag(null);
        setRootTag(root);
        // Marks everything pending so the first pass runs even before setDetail is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for every id, so detail can only be supplied through setDetail.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setDetail(@Nullable la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView detail) {
        // Registering in slot 0 replaces whatever object was watched there before, so only the
        // newest detail's property changes reach onFieldChange.
        updateRegistration(0, detail);
        this.mDetail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                // With one slot, localFieldId is always 0 and the bit is 0x2. For example, flags
                // of 0x1 become 0x3.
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
        la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView detail = mDetail;

        // 0x7 covers all three bits, so an observable change alone (0x2) also redraws every view
        // below.
        if ((dirtyFlags & 0x7L) != 0) {
            // A null detail writes nothing, and the views keep whatever they last showed.
            if (detail != null) {
                la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView author = detail.author;
                // A null author gives a null URL and a null name instead of skipping these two
                // views.
                BindingUtils.bindImageUrl(this.avatarIv, author != null ? QNFile.getUrl(author.avatar) : null);
                TextViewBindingAdapter.setText(this.nameTv, author != null ? author.name : null);
                TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(detail.created));

                BindingAdapters.bindLinkText(this.contentTv, detail.content);
                // The content view is GONE only when content is null, so an empty string still
                // shows it.
                this.contentTv.setVisibility(detail.content != null ? View.VISIBLE : View.GONE);
                BindingAdapters.bindSingleImage(this.imageIv, detail.image);
                this.linkTv.setVisibility(detail.link != null ? View.VISIBLE : View.GONE);
                // Example: a reply count of 3 shows 全部回复(3).
                TextViewBindingAdapter.setText(this.replyCountTv, "全部回复(" + detail.getReplyCount() + ")");
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
