/*
 * Declares the views and the question variable for layout circle_question_list_item, plus static
 * inflate and bind helpers for it. questionContent and contentView are set from the same
 * constructor argument, so both name one TextView. The inflate calls narrow to the four-argument
 * form with a component, and the bind calls wrap a view already inflated from this layout; the
 * subclass supplies setQuestion and the redraw.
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
 * Views and variables of layout circle_question_list_item.xml; CircleQuestionItemBindingImpl binds them.
 */
public abstract class CircleQuestionItemBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.view.View readDot;
    @NonNull
    public final android.widget.TextView contentView;
    @NonNull
    public final android.widget.TextView payStatusTv;
    /** Same view as contentView. */
    @NonNull
    public final android.widget.TextView questionContent;

    /**
     * Holds the value last passed to setQuestion, possibly null; the subclass reads it on each
     * rebind and getQuestion returns it.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView mQuestion;

    /**
     * Takes six views but fills seven fields, because questionContent reuses the contentView
     * argument.
     */
    protected CircleQuestionItemBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.view.View readDot, android.widget.TextView contentView, android.widget.TextView payStatusTv) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.readDot = readDot;
        this.contentView = contentView;
        this.payStatusTv = payStatusTv;
        // Text or visibility set through either field changes the same on-screen view.
        this.questionContent = contentView;
    }

    public abstract void setQuestion(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView question);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView getQuestion() {
        return mQuestion;
    }


    @NonNull
    public static CircleQuestionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, which is null unless one was registered with
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CircleQuestionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id chooses the binding class inflateInternal creates, so it must fit the
        // generic type named here.
        return ViewDataBinding.<CircleQuestionItemBinding>inflateInternal(inflater, R.layout.circle_question_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static CircleQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the view unattached, with no parent layout params applied.
        return inflate(inflater, null, false);
    }

    public static CircleQuestionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CircleQuestionItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from circle_question_list_item.
        return (CircleQuestionItemBinding) bind(component, view, R.layout.circle_question_list_item);
    }
}
