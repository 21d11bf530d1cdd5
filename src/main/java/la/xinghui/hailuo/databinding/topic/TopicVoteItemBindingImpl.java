/*
 * Binds a two-option vote to a FrameLayout item. setVote stores the Vote and marks dirty bit 0x1,
 * while invalidateAll marks bit 0x2, and each of them schedules a rebind. executeBindings then
 * takes a snapshot of those bits; when either bit is set, it copies the first two option names
 * into the left and right name views and switches the backgrounds and visibilities according to
 * vote.sel. The dirty mask is the shared state, and each method touches it only under the object's
 * lock. Fields inside a Vote are not observed, so changing an already set Vote shows only after
 * setVote or invalidateAll runs again.
 */
package la.xinghui.hailuo.databinding.topic;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.entity.ui.topic.Option;

public class TopicVoteItemBindingImpl extends TopicVoteItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // vote_progress_bar is looked up by id into slot 9 of the ten-slot bindings array; the
        // other views fill slots 0 to 8 from their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vote_progress_bar, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public TopicVoteItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must be given 10 slots because indices 0 through 9 are read by the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TopicVoteItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed to super is the number of observable fields this binding tracks, which is
        // why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (la.xinghui.hailuo.ui.view.vote.VoteProgressBar) bindings[9]
            );
        // Clears the tags that were used to map views to slots, so these views can take ordinary
        // tags later.
        this.leftName.setTag(null);
        this.leftSelectFlag.setTag(null);
        this.leftVoteCount.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightName.setTag(null);
        this.rightSelectFlag.setTag(null);
        this.rightVoteCount.setTag(null);
        this.voteLeftIcon.setTag(null);
        this.voteRightIcon.setTag(null);
        setRootTag(root);
        // Schedules the first bind, and also replaces the all-ones starting mask with just 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 is dropped; 0x2 alone still
                // passes the 0x3 test and rebinds everything.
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
        // 54 is the variable id this layout uses for vote; any other id returns false, so the
        // caller knows nothing was set.
        if (54 == variableId) {
            setVote((la.xinghui.hailuo.api.service.TopicService.Vote) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVote(@Nullable la.xinghui.hailuo.api.service.TopicService.Vote Vote) {
        this.mVote = Vote;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 54 are told first, and then the rebind is scheduled.
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step means a setVote arriving during this
        // pass sets a fresh bit and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopicService.Vote vote = mVote;
        List<Option> voteOptions = null;
        int voteSel = 0;
        Option voteOptions0 = null;
        Option voteOptions1 = null;
        boolean voteSelInt1 = false;
        boolean voteSelInt0 = false;
        String voteOptions0Name = null;
        String voteOptions1Name = null;
        Drawable voteRightIconBackground = null;
        int rightVoteCountVisibility = 0;
        int rightSelectFlagVisibility = 0;
        int leftVoteCountVisibility = 0;
        int leftSelectFlagVisibility = 0;
        Drawable voteLeftIconBackground = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null vote, voteSel keeps 0, so the item binds as if the left option were
                // chosen and both names become null.
                if (vote != null) {
                    // read vote.options
                    voteOptions = vote.options;
                    // read vote.sel
                    voteSel = vote.sel;
                }

                // getFromList returns null for an index past the end, so a list with one option
                // clears the right name instead of throwing.
                if (voteOptions != null) {
                    // read vote.options[0]
                    voteOptions0 = getFromList(voteOptions, 0);
                    // read vote.options[1]
                    voteOptions1 = getFromList(voteOptions, 1);
                }

                // read vote.sel == 1
                voteSelInt1 = voteSel == 1;
                // read vote.sel == 0
                voteSelInt0 = voteSel == 0;
            // Bits 0x4 to 0x2000 mark, only in this local copy, which branch of each sel test was
            // taken; they are not written back to mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(voteSelInt1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(voteSelInt0) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                }
            }

                if (voteOptions0 != null) {
                    // read vote.options[0].name
                    voteOptions0Name = voteOptions0.name;
                }
                if (voteOptions1 != null) {
                    // read vote.options[1].name
                    voteOptions1Name = voteOptions1.name;
                }
                // Example: sel 1 gives the right icon voted_right_bg, shows rightVoteCount and
                // hides rightSelectFlag, and sel 0 does the same on the left; any other value,
                // such as 2, leaves both sides unvoted with their select flags shown.
                voteRightIconBackground = AppCompatResources.getDrawable(voteRightIcon.getContext(), (voteSelInt1) ? R.drawable.voted_right_bg : R.drawable.vote_right_circle_bg);
                rightVoteCountVisibility = (voteSelInt1) ? View.VISIBLE : View.GONE;
                rightSelectFlagVisibility = (voteSelInt1) ? View.GONE : View.VISIBLE;
                leftVoteCountVisibility = (voteSelInt0) ? View.VISIBLE : View.GONE;
                leftSelectFlagVisibility = (voteSelInt0) ? View.GONE : View.VISIBLE;
                voteLeftIconBackground = AppCompatResources.getDrawable(voteLeftIcon.getContext(), (voteSelInt0) ? R.drawable.voted_left_bg : R.drawable.vote_left_circle_bg);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.leftName, voteOptions0Name);
            this.leftSelectFlag.setVisibility(leftSelectFlagVisibility);
            this.leftVoteCount.setVisibility(leftVoteCountVisibility);
            TextViewBindingAdapter.setText(this.rightName, voteOptions1Name);
            this.rightSelectFlag.setVisibility(rightSelectFlagVisibility);
            this.rightVoteCount.setVisibility(rightVoteCountVisibility);
            // View.setBackground needs API 16, so on older builds the icon backgrounds stay as
            // they were while texts and visibilities still update.
            if (getBuildSdkInt() >= 16) {
                this.voteLeftIcon.setBackground(voteLeftIconBackground);
                this.voteRightIcon.setBackground(voteRightIconBackground);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vote
        flag 1 (0x2L): null
    flag mapping end*/
}
