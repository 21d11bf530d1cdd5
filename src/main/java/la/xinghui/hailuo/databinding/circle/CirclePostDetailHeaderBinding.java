/*
 * Declares the views and bindable values of the header at the top of a question or post detail
 * page: author avatar, name, date, question text, answer content, an image grid, a new-answer
 * label and an answer list. It also has the factory methods that build it. The view fields are set
 * once by the subclass constructor. The item and the new-answer flag are stored by subclass
 * setters and returned unchanged by the getters. The subclass also watches the item for changes
 * inside it.
 */
package la.xinghui.hailuo.databinding.circle;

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
 * Views and variables of layout circle_question_detail_header.xml; CirclePostDetailHeaderBindingImpl binds them.
 */
public abstract class CirclePostDetailHeaderBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView questionTv;
    /**
     * Found by id in the subclass, so no pass writes text into it.
     */
    @NonNull
    public final android.widget.TextView answerContentTv;
    /**
     * Also found by id and never written by a pass; any content has to be supplied from outside
     * the binding.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView contentNineGridView;
    /**
     * The subclass shows it only while the new-answer flag is true and hides it otherwise.
     */
    @NonNull
    public final android.widget.TextView newAnswerTv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView answerRecyclerView;

    /**
     * The subclass registers this object as its observable slot 0, so property changes inside it
     * also trigger a rebind.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView mItem;
    /**
     * false until setHasNewAnswer is called, which keeps the label hidden on the first pass.
     */
    @Bindable
    protected boolean mHasNewAnswer;

    /**
     * The subclass passes 1 for localFieldCount, the single slot that watches the item.
     */
    protected CirclePostDetailHeaderBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView questionTv, android.widget.TextView answerContentTv, androidx.recyclerview.widget.RecyclerView contentNineGridView, android.widget.TextView newAnswerTv, androidx.recyclerview.widget.RecyclerView answerRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.questionTv = questionTv;
        this.answerContentTv = answerContentTv;
        this.contentNineGridView = contentNineGridView;
        this.newAnswerTv = newAnswerTv;
        this.answerRecyclerView = answerRecyclerView;
    }

    /**
     * The subclass moves its change listener to the new item, marks it dirty, notifies observers
     * and schedules a rebind.
     */
    public abstract void setItem(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView item);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView getItem() {
        return mItem;
    }

    /**
     * The subclass marks its bit and schedules a rebind but sends no property notification.
     */
    public abstract void setHasNewAnswer(boolean hasNewAnswer);

    public boolean getHasNewAnswer() {
        return mHasNewAnswer;
    }


    @NonNull
    public static CirclePostDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CirclePostDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the header layout and casts the binding built for that layout id to this type.
        return ViewDataBinding.<CirclePostDetailHeaderBinding>inflateInternal(inflater, R.layout.circle_question_detail_header, root, attachToRoot, component);
    }

    @NonNull
    public static CirclePostDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller adds getRoot() to a parent,
        // for example as a list header.
        return inflate(inflater, null, false);
    }

    public static CirclePostDetailHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CirclePostDetailHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view inflated from this same layout; the cast assumes the binding found for
        // the id has this type.
        return (CirclePostDetailHeaderBinding) bind(component, view, R.layout.circle_question_detail_header);
    }
}
