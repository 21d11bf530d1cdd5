/*
 * Binding for the comment row holder: the constructor looks up the required cicle_comment_tv view
 * in the row and stores it on the holder, and unbind clears that field again.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class CircleCommentsItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private CircleCommentsItemAdapter.ChildViewHolder target;

    @UiThread
    public CircleCommentsItemAdapter$ChildViewHolder_ViewBinding(CircleCommentsItemAdapter.ChildViewHolder target, View source) {
        this.target = target;

        target.cicleCommentTv = Utils.findRequiredViewAsType(source, R.id.cicle_comment_tv, "field 'cicleCommentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleCommentsItemAdapter.ChildViewHolder target = this.target;
        // Because target is set to null just below, a second unbind call throws here instead of
        // clearing the field twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cicleCommentTv = null;
    }
}
