/*
 * Declares the five views and the question variable for layout circle_question_detail_item, along
 * with static ways to obtain a binding for it. The inflate calls narrow to the four-argument form,
 * which inflates the layout with a given component. The bind calls wrap a view already inflated
 * from that layout, and the concrete subclass supplies setQuestion and the redraw.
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
 * Views and variables of layout circle_question_detail_item.xml; CircleQuestionDetailBindingImpl binds them.
 */
public abstract class CircleQuestionDetailBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView questionTv;
    @NonNull
    public final android.widget.TextView payStatusTv;

    /**
     * Holds the value last passed to setQuestion, possibly null; the subclass reads it on each
     * rebind and getQuestion returns it.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView mQuestion;

    /**
     * Views come in already found by the subclass and go into final fields; localFieldCount sets
     * how many observed objects the binding can track.
     */
    protected CircleQuestionDetailBinding(Object bindingComponent, View root, int localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView questionTv, android.widget.TextView payStatusTv) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.questionTv = questionTv;
        this.payStatusTv = payStatusTv;
    }

    public abstract void setQuestion(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView question);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView getQuestion() {
        return mQuestion;
    }


    @NonNull
    public static CircleQuestionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, which stays null unless one was registered with
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CircleQuestionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which binding class inflateInternal builds, so it must agree with
        // the generic type here.
        return ViewDataBinding.<CircleQuestionDetailBinding>inflateInternal(inflater, R.layout.circle_question_detail_item, root, attachToRoot, component);
    }

    @NonNull
    public static CircleQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent layout params are applied and the view is left unattached.
        return inflate(inflater, null, false);
    }

    public static CircleQuestionDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CircleQuestionDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only for a view inflated from circle_question_detail_item, the id bind
        // resolves against.
        return (CircleQuestionDetailBinding) bind(component, view, R.layout.circle_question_detail_item);
    }
}
