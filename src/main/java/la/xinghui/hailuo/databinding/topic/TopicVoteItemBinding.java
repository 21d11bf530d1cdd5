/*
 * Gives code one handle on the views of the topic_vote_item layout and its Vote variable. Callers
 * get an instance from one of the static inflate or bind methods, which all lead to
 * ViewDataBinding with R.layout.topic_vote_item. They then pass a Vote through setVote, and
 * getVote reads it back from mVote. The constructor fills every view field once, so the fields
 * never change after that. Some fields are only extra names for the same three views.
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
 * Views and variables of layout topic_vote_item.xml; TopicVoteItemBindingImpl binds them.
 */
public abstract class TopicVoteItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView leftName;
    @NonNull
    public final android.widget.ImageView leftSelectFlag;
    @NonNull
    public final android.widget.TextView leftVoteCount;
    @NonNull
    public final android.widget.TextView rightName;
    @NonNull
    public final android.widget.ImageView rightSelectFlag;
    @NonNull
    public final android.widget.TextView rightVoteCount;
    @NonNull
    public final android.widget.FrameLayout voteLeftIcon;
    @NonNull
    public final android.widget.FrameLayout voteRightIcon;
    @NonNull
    public final la.xinghui.hailuo.ui.view.vote.VoteProgressBar voteProgressBar;
    /** Same view as voteLeftIcon. */
    @NonNull
    public final android.widget.FrameLayout leftVoteView;
    /** Same view as voteLeftIcon. */
    @NonNull
    public final android.widget.FrameLayout leftBtn;
    /** Same view as voteRightIcon. */
    @NonNull
    public final android.widget.FrameLayout rightVoteView;
    /** Same view as voteRightIcon. */
    @NonNull
    public final android.widget.FrameLayout rightBtn;
    /** Same view as voteProgressBar. */
    @NonNull
    public final la.xinghui.hailuo.ui.view.vote.VoteProgressBar voteProgressView;
    /** Same view as voteProgressBar. */
    @NonNull
    public final la.xinghui.hailuo.ui.view.vote.VoteProgressBar voteProgress;

    /**
     * getVote reads this field. Only the abstract setVote, implemented in a subclass, has a way to
     * change it here.
     */
    @Bindable
    protected la.xinghui.hailuo.api.service.TopicService.Vote mVote;

    /**
     * localFieldCount goes straight to ViewDataBinding. The nine view arguments are the only views
     * this class receives, so any later view field must come from one of them.
     */
    protected TopicVoteItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView leftName, android.widget.ImageView leftSelectFlag, android.widget.TextView leftVoteCount, android.widget.TextView rightName, android.widget.ImageView rightSelectFlag, android.widget.TextView rightVoteCount, android.widget.FrameLayout voteLeftIcon, android.widget.FrameLayout voteRightIcon, la.xinghui.hailuo.ui.view.vote.VoteProgressBar voteProgressBar) {
        super(bindingComponent, root, localFieldCount);
        this.leftName = leftName;
        this.leftSelectFlag = leftSelectFlag;
        this.leftVoteCount = leftVoteCount;
        this.rightName = rightName;
        this.rightSelectFlag = rightSelectFlag;
        this.rightVoteCount = rightVoteCount;
        this.voteLeftIcon = voteLeftIcon;
        this.voteRightIcon = voteRightIcon;
        this.voteProgressBar = voteProgressBar;
        // These six assignments reuse the icon and progress-bar arguments. A listener or
        // visibility change made through leftBtn or leftVoteView acts on the same object as
        // voteLeftIcon, and likewise on the right side and for the progress bar.
        this.leftVoteView = voteLeftIcon;
        this.leftBtn = voteLeftIcon;
        this.rightVoteView = voteRightIcon;
        this.rightBtn = voteRightIcon;
        this.voteProgressView = voteProgressBar;
        this.voteProgress = voteProgressBar;
    }

    /**
     * Null is allowed, so a caller can clear the vote.
     */
    public abstract void setVote(@Nullable la.xinghui.hailuo.api.service.TopicService.Vote vote);

    @Nullable
    public la.xinghui.hailuo.api.service.TopicService.Vote getVote() {
        return mVote;
    }


    @NonNull
    public static TopicVoteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component and otherwise behaves like the four-argument
        // inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicVoteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here, so the layout id is fixed to topic_vote_item in this
        // one call.
        return ViewDataBinding.<TopicVoteItemBinding>inflateInternal(inflater, R.layout.topic_vote_item, root, attachToRoot, component);
    }

    @NonNull
    public static TopicVoteItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is null and attachToRoot is false, so the new view has no parent until the
        // caller adds it to one.
        return inflate(inflater, null, false);
    }

    public static TopicVoteItemBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TopicVoteItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result of ViewDataBinding.bind to this type. The view should therefore come
        // from the topic_vote_item layout.
        return (TopicVoteItemBinding) bind(component, view, R.layout.topic_vote_item);
    }
}
