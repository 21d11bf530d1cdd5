/*
 * Fills a comment row from one CommentView: author avatar and nickname, a date string from
 * DateUtils.fromToday, the text, the first attached image and the reply list. setComment stores
 * the comment, sets bit 0x1 and asks for a rebind. executeBindings then reads the nested author
 * and content, checking each level for null before handing values to the binding helpers. Nothing
 * observable is registered, so a changed comment shows only after setComment or invalidateAll runs
 * again.
 */
package la.xinghui.hailuo.databinding.post;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;

import com.avoscloud.leanchatlib.utils.DateUtils;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.util.BindingUtils;
import la.xinghui.hailuo.util.BindingAdapters;

/**
 * Binds post_comment_rv_item.xml. Dirty bits: 0x1L for comment, 0x2L for invalidateAll.
 */
public class PostCommentItemBindingImpl extends PostCommentItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // The action icon is found by id at slot 4; it has no expression, and its tag is left as
        // it is.
        sViewsWithIds.put(R.id.action_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PostCommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, 0 to 7: the root plus the seven views passed to super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PostCommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            , (la.xinghui.hailuo.ui.post.view.ReplyItemListView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.dateTv.setTag(null);
        this.contentView.setTag(null);
        this.imageView.setTag(null);
        this.replyListView.setTag(null);
        setRootTag(root);
        // Flags start as all ones, and this narrows them to 0x2 while still forcing the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is part of the 0x3 mask, so this bit alone redoes every view.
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
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setComment(@Nullable la.xinghui.hailuo.entity.ui.post.CommentView comment) {
        this.mComment = comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
            // Clearing inside the lock keeps a setComment made during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.post.CommentView comment = mComment;

        // 0x3 covers setComment and invalidateAll, so either one redoes every view of the row.
        if ((dirtyFlags & 0x3L) != 0) {
            if (comment != null) {
                la.xinghui.hailuo.entity.ui.post.PostAuthorView author = comment.author;
                // A missing author yields a null url and a null name rather than an exception.
                BindingUtils.bindImageUrl(this.avatarIv, author != null ? YJFile.getUrl(author.avatar) : null);
                TextViewBindingAdapter.setText(this.nameTv, author != null ? author.nickname : null);
                // comment.date goes to DateUtils.fromToday without a null check here.
                TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(comment.date));

                la.xinghui.hailuo.entity.ui.post.content.PostContentView content = comment.content;
                // The text is null when there is no content or no text part.
                BindingAdapters.bindIconLinkText(this.contentView, content != null && content.content != null ? content.content.text : null);
                // Only the first image is shown. Example: three images bind images.get(0), while
                // an empty list or no image part binds null.
                BindingAdapters.bindSingleImage(this.imageView, content != null && content.image != null && !content.image.images.isEmpty() ? content.image.images.get(0) : null);
                // The list view gets the replies even when null or empty; the next line decides
                // whether it is seen. Example: an empty list sets GONE, two replies set VISIBLE.
                this.replyListView.setDatas(comment.replies);
                this.replyListView.setVisibility(comment.replies != null && !comment.replies.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
