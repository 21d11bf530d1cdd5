/*
 * Holds typed references to the ten views of the answer detail item layout. It also holds three
 * bindable values: the answer content, whether it is new, and whether it is the viewer's own. The
 * static factories inflate that layout or bind an already inflated view. The subclass supplies the
 * views through the protected constructor and implements the three setters, each of which stores
 * its value and requests a rebind.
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
 * Views and variables of layout circle_answer_detail_item.xml; CircleAnswerDetailBindingImpl binds them.
 */
public abstract class CircleAnswerDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout answerLayout;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final android.widget.TextView nameTv;
    @NonNull
    public final android.widget.TextView dateTv;
    @NonNull
    public final android.widget.TextView newFlagTv;
    @NonNull
    public final android.widget.TextView contentTv;
    @NonNull
    public final android.widget.LinearLayout expandLayout;
    @NonNull
    public final android.widget.TextView expandTv;
    @NonNull
    public final android.widget.ImageView arrowIv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView imageGridView;

    /**
     * Null until setAnswer runs; getAnswer returns the stored reference.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView mAnswer;
    /**
     * Both flags stay false until their setters run.
     */
    @Bindable
    protected boolean mIsNew;
    @Bindable
    protected boolean mIsMine;

    /**
     * Views arrive in the order the subclass reads them from its bindings array, indices 1 to 10.
     * The subclass passes zero for localFieldCount because it watches no observables.
     */
    protected CircleAnswerDetailBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout answerLayout, com.facebook.drawee.view.SimpleDraweeView avatarIv, android.widget.TextView nameTv, android.widget.TextView dateTv, android.widget.TextView newFlagTv, android.widget.TextView contentTv, android.widget.LinearLayout expandLayout, android.widget.TextView expandTv, android.widget.ImageView arrowIv, androidx.recyclerview.widget.RecyclerView imageGridView) {
        super(bindingComponent, root, localFieldCount);
        this.answerLayout = answerLayout;
        this.avatarIv = avatarIv;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.newFlagTv = newFlagTv;
        this.contentTv = contentTv;
        this.expandLayout = expandLayout;
        this.expandTv = expandTv;
        this.arrowIv = arrowIv;
        this.imageGridView = imageGridView;
    }

    /**
     * The implementation only stores the answer and requests a rebind; the views change on the
     * next binding pass, not during this call.
     */
    public abstract void setAnswer(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView answer);

    @Nullable
    public la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView getAnswer() {
        return mAnswer;
    }

    public abstract void setIsNew(boolean isNew);

    public boolean getIsNew() {
        return mIsNew;
    }

    public abstract void setIsMine(boolean isMine);

    public boolean getIsMine() {
        return mIsMine;
    }


    @NonNull
    public static CircleAnswerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CircleAnswerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the answer detail item layout and returns its binding, typed as
        // this class.
        return ViewDataBinding.<CircleAnswerDetailBinding>inflateInternal(inflater, R.layout.circle_answer_detail_item, root, attachToRoot, component);
    }

    @NonNull
    public static CircleAnswerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller must place the returned root view.
        return inflate(inflater, null, false);
    }

    public static CircleAnswerDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CircleAnswerDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated answer detail item layout for the cast to hold.
        return (CircleAnswerDetailBinding) bind(component, view, R.layout.circle_answer_detail_item);
    }
}
