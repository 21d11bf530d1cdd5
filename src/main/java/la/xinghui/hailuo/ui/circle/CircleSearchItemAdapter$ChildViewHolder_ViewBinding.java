/*
 * Fills a ChildViewHolder's three view fields from the row's item view and sets them back to null
 * on unbind. Each lookup must find a view of the stated type, and a second unbind throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class CircleSearchItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CircleSearchItemAdapter.ChildViewHolder target;

  /**
   * There is no one-argument form: the caller passes the row view as source, and the holder's
   * constructor does this.
   */
  @UiThread
  public CircleSearchItemAdapter$ChildViewHolder_ViewBinding(CircleSearchItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.circleQuestionView = Utils.findRequiredViewAsType(source, R.id.circle_question_view, "field 'circleQuestionView'", TextView.class);
    target.answerContentTv = Utils.findRequiredViewAsType(source, R.id.answer_content_tv, "field 'answerContentTv'", TextView.class);
    target.dividerSpace = Utils.findRequiredViewAsType(source, R.id.divider_space, "field 'dividerSpace'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSearchItemAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleQuestionView = null;
    target.answerContentTv = null;
    target.dividerSpace = null;
  }
}
