/*
 * Wires StudentVerifyActivity's fields to views found under a root view. It also sends clicks on
 * the back frame, the two student-ID panels and the submit button to the activity's handlers. The
 * constructor looks up each view by id, casts it and stores it in the activity. It keeps the four
 * clickable views in its own fields so unbind can detach their listeners later. unbind may run
 * only once: it clears the target first, then nulls every bound field and removes all four
 * listeners.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class StudentVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private StudentVerifyActivity target;

  private View frBackView;

  private View rlStudentIdOutsideView;

  private View rlStudentIdInsideView;

  private View submitBtnView;

  @UiThread
  public StudentVerifyActivity_ViewBinding(StudentVerifyActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentVerifyActivity_ViewBinding(final StudentVerifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fr_back, "field 'frBack' and method 'onClickBack'");
    target.frBack = Utils.castView(view, R.id.fr_back, "field 'frBack'", FrameLayout.class);
    frBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // burst of taps runs onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.stuIdOutsideImg = Utils.findRequiredViewAsType(source, R.id.stu_id_outside_img, "field 'stuIdOutsideImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_student_id_outside, "field 'rlStudentIdOutside' and method 'onClick'");
    target.rlStudentIdOutside = Utils.castView(view, R.id.rl_student_id_outside, "field 'rlStudentIdOutside'", RelativeLayout.class);
    rlStudentIdOutsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both student-ID panels and the submit button share the activity's onClick(View), which
        // has to tell them apart by the view passed in, for example by its id.
        target.onClick(v);
      }
    });
    target.stuIdInsideImg = Utils.findRequiredViewAsType(source, R.id.stu_id_inside_img, "field 'stuIdInsideImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_student_id_inside, "field 'rlStudentIdInside' and method 'onClick'");
    target.rlStudentIdInside = Utils.castView(view, R.id.rl_student_id_inside, "field 'rlStudentIdInside'", RelativeLayout.class);
    rlStudentIdInsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentVerifyActivity target = this.target;
    // A second call finds target null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frBack = null;
    target.llContent = null;
    target.stuIdOutsideImg = null;
    target.rlStudentIdOutside = null;
    target.stuIdInsideImg = null;
    target.rlStudentIdInside = null;
    target.submitBtn = null;

    // Each anonymous listener captured the activity, so detaching them drops those references from
    // the views.
    frBackView.setOnClickListener(null);
    frBackView = null;
    rlStudentIdOutsideView.setOnClickListener(null);
    rlStudentIdOutsideView = null;
    rlStudentIdInsideView.setOnClickListener(null);
    rlStudentIdInsideView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
