/*
 * Fills one topic row from its PostListView: avatar, author name, relative date, post text, image
 * grid, optional link title, and like and comment counts. setItem stores the item, registers it in
 * observable slot 0 and sets dirty bit 0x1. A change reported by that observable sets bit 0x2
 * through onFieldChange, and invalidateAll sets 0x4. executeBindings takes and clears the bits,
 * and if any of the three is set it redraws every view from the item in one pass.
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
 * Binds new_topic_rv_item.xml. Dirty bits: 0x1L for item, 0x2L for observable slot 0, 0x4L for invalidateAll.
 */
public class TopicListItemBindingImpl extends TopicListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without expressions are found by id; the others carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // Only the share button has no expression, so it alone is looked up by id, at slot 9;
        // slots 1 to 8 come from binding tags.
        sViewsWithIds.put(R.id.share_btn, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TopicListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private TopicListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten mapped slots (the root plus nine views) and one observable slot, used for the item
        // itself.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tags of the tagged views; the share button, found by id, is not
        // touched.
        this.avatarIv.setTag(null);
        this.nameTv.setTag(null);
        this.dateTv.setTag(null);
        this.contentText.setTag(null);
        this.imagesView.setTag(null);
        this.linkTv.setTag(null);
        this.likeBtn.setTag(null);
        this.commentBtn.setTag(null);
        setRootTag(root);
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
        // Only the item's variable id is accepted; any other id returns false and the value is
        // ignored.
        if (19 == variableId) {
            setItem((la.xinghui.hailuo.entity.ui.post.PostListView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.entity.ui.post.PostListView item) {
        // Registering the item routes its own change events to onFieldChange; passing null drops
        // the previous registration.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of a watched observable redraws what reads it.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized(this) {
                // Slot 0 shifts to bit 0x2, which keeps observable bits above the variable bit
                // 0x1.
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
        // Read once after the lock so the whole pass uses the same item even if setItem runs
        // meanwhile.
        la.xinghui.hailuo.entity.ui.post.PostListView item = mItem;

        // 0x7 covers item set, item changed and invalidateAll, so any of them redraws all views.
        // For example, a field change alone gives 0x2 & 0x7 = 0x2, which is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null item no view is touched, and each keeps what it last showed.
            if (item != null) {
                la.xinghui.hailuo.entity.ui.post.PostAuthorView author = item.author;
                // A missing author passes a null URL and a null name to the adapters instead of
                // dereferencing null.
                BindingUtils.bindImageUrl(this.avatarIv, author != null ? YJFile.getUrl(author.avatar) : null);
                TextViewBindingAdapter.setText(this.nameTv, author != null ? author.nickname : null);
                TextViewBindingAdapter.setText(this.dateTv, DateUtils.fromToday(item.date));

                la.xinghui.hailuo.entity.ui.post.content.PostContentView content = item.content;
                String text = null;
                String tag = null;
                // Text and tag stay null unless both the content wrapper and its inner content
                // exist.
                if (content != null && content.content != null) {
                    text = content.content.text;
                    tag = content.content.tag;
                }
                BindingAdapters.bindPostText(this.contentText, text, tag, true);
                // A null image list is passed when there is no content or no image block.
                BindingAdapters.bindNineImages(this.imagesView, content != null && content.image != null ? content.image.images : null);
                // The link row is shown only when a link block exists; otherwise it is set to GONE
                // so it takes no space.
                if (content != null && content.link != null) {
                    this.linkTv.setVisibility(View.VISIBLE);
                    TextViewBindingAdapter.setText(this.linkTv, content.link.title);
                } else {
                    this.linkTv.setVisibility(View.GONE);
                }
                // Shows the like count when it is above zero, and otherwise the fixed label. For
                // example, 0 likes gives the label and 3 gives "3".
                TextViewBindingAdapter.setText(this.likeBtn, item.getLikeNum() > 0 ? String.valueOf(item.getLikeNum()) : "赞");
                this.likeBtn.setSelected(item.isLike());
                // Comments follow the same rule: a positive count as digits, and otherwise the
                // fixed label.
                TextViewBindingAdapter.setText(this.commentBtn, item.getCommentNum() > 0 ? String.valueOf(item.getCommentNum()) : "评论");
            }
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
