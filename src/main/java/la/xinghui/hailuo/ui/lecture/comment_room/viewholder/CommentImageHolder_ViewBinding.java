/*
 * Assigns the holder's image view from the inflated view when constructed and clears that field on
 * unbind. The target reference is nulled, so a second unbind throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class CommentImageHolder_ViewBinding implements Unbinder {
    private CommentImageHolder target;

    @UiThread
    public CommentImageHolder_ViewBinding(CommentImageHolder target, View source) {
        this.target = target;

        target.commentAnswersItemImg = Utils.findRequiredViewAsType(source, R.id.comment_answers_item_img, "field 'commentAnswersItemImg'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentImageHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.commentAnswersItemImg = null;
    }
}
