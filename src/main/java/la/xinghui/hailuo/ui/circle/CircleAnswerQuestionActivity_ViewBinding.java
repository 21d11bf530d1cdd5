/*
 * Binds the answer screen's views into the activity's fields and clears them again. The
 * constructor finds each of the ten views by id under a root view and casts it to the field's
 * type; the one-argument constructor uses the activity's decor view as that root. unbind nulls the
 * same ten fields and forgets the activity, so a second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.ScrollViewWithMaxHeight;

public class CircleAnswerQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; unbind checks it to detect a repeated call.
   */
  private CircleAnswerQuestionActivity target;

  @UiThread
  public CircleAnswerQuestionActivity_ViewBinding(CircleAnswerQuestionActivity target) {
    // The decor view lets any id in the activity layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleAnswerQuestionActivity_ViewBinding(CircleAnswerQuestionActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is absent or the view is not of the given class; the quoted name
    // identifies the field in that failure.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'chooseImage'", ImageView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remail_count_tv, "field 'remailCountTv'", TextView.class);
    target.questionContentTv = Utils.findRequiredViewAsType(source, R.id.question_content_tv, "field 'questionContentTv'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollQuestion = Utils.findRequiredViewAsType(source, R.id.scroll_question, "field 'scrollQuestion'", ScrollViewWithMaxHeight.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    target.cbVisible = Utils.findRequiredViewAsType(source, R.id.cb_visible, "field 'cbVisible'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the stored target before nulling the views makes any second unbind throw rather
    // than run again.
    CircleAnswerQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.recyclerView = null;
    target.chooseImage = null;
    target.remailCountTv = null;
    target.questionContentTv = null;
    target.llContent = null;
    target.scrollQuestion = null;
    target.bottomBar = null;
    target.cbVisible = null;
  }
}
