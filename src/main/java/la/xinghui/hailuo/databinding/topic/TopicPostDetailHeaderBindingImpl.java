/*
 * Fills the post detail header from a TopicPostListView. It sets the avatar from the author's
 * avatar file, the author name, a date relative to today, the link-aware content text and a
 * comment count line. setPost watches the post as observable slot 0 and sets 0x1L. A change
 * reported by the post sets 0x2L through onFieldChange, and invalidateAll sets 0x4L.
 * executeBindings clears the flags in one locked step and refreshes all five bound views together
 * when the post is non-null.
 */
package la.xinghui.hailuo.databinding.topic;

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
import la.xinghui.hailuo.entity.ui.topic.AuthorView;

/**
 * Binds topic_post_detail_header.xml. Dirty bits: 0x1L for post, 0x2L for observable slot 0, 0x4L for invalidateAll.
 */
public class TopicPostDetailHeaderBindingImpl extends TopicPostDetailHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // The image grid has no binding expression, so it is found by R.id.content_view and placed
        // at index 6.
        sViewsWithIds.put(R.id.content_view, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TopicPostDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 and the seven declared views at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TopicPostDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.yunji.imageselector.view.ninegridview.NineGridView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.headerView.setTag(null);
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.dateTv.setTag(null);
        this.contentTv.setTag(null);
        this.commentNumTv.setTag(null);
        setRootTag(root);
        // Starting with the invalidate bit makes the first rebind fill the views from whatever
        // post has been set by then.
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
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setPost(@Nullable la.xinghui.hailuo.entity.ui.topic.TopicPostListView post) {
        // Moves the change listener from the old post to the new one before storing it, so only
        // the current post's changes mark this header dirty.
        updateRegistration(0, post);
        this.mPost = post;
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
                // localFieldId 0 shifts 0x2L by nothing, which gives the slot-0 bit.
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
            // Clearing inside the same lock keeps bits set by a concurrent setPost for the next
            // rebind.
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.topic.TopicPostListView post = mPost;

        if ((dirtyFlags & 0x7L) != 0) {
            if (post != null) {
                AuthorView author = post.author;
                // A missing author yields a null avatar URL and null name text. The date and
                // content still come from the post.
                BindingUtils.bindImageUrl(this.avatarIv, author != null ? YJFile.getUrl(author.avatar) : null);
                TextViewBindingAdapter.setText(this.nameTv, author != null ? author.name : null);
                TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(post.date));

                BindingAdapters.bindLinkText(this.contentTv, post.buildContent());
                // Unlike the list row, this shows the number even when it is 0; for example, 12
                // comments gives 全部评论(12).
                TextViewBindingAdapter.setText(this.commentNumTv, "全部评论(" + post.getCommentNum() + ")");
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
