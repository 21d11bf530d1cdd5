/*
 * ButterKnife binding for LectureUploadPdfActivity. The constructor looks up nine views by id and
 * assigns them to the activity's package-private fields, and unbind sets them back to null. It
 * must run after the layout is set and before the activity uses any of these fields.
 */
package la.xinghui.hailuo.ui.lecture.bookr.pdf;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureUploadPdfActivity_ViewBinding implements Unbinder {
  private LectureUploadPdfActivity target;

  @UiThread
  public LectureUploadPdfActivity_ViewBinding(LectureUploadPdfActivity target) {
    // The single-argument form searches the activity window's decor view, which holds the content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectureUploadPdfActivity_ViewBinding(LectureUploadPdfActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view is
    // not of the requested class. countDownTv and sureBtn are bound as RoundTextView, so the
    // layout must supply that type for both.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.firstStepTv = Utils.findRequiredViewAsType(source, R.id.first_step_tv, "field 'firstStepTv'", TextView.class);
    target.webUrlTv = Utils.findRequiredViewAsType(source, R.id.web_url_tv, "field 'webUrlTv'", TextView.class);
    target.secondStepTv = Utils.findRequiredViewAsType(source, R.id.second_step_tv, "field 'secondStepTv'", TextView.class);
    target.verifyCodeTv = Utils.findRequiredViewAsType(source, R.id.verify_code_tv, "field 'verifyCodeTv'", TextView.class);
    target.countDownTv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'countDownTv'", RoundTextView.class);
    target.thirdStepTv = Utils.findRequiredViewAsType(source, R.id.third_step_tv, "field 'thirdStepTv'", TextView.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sure_btn, "field 'sureBtn'", RoundTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureUploadPdfActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.firstStepTv = null;
    target.webUrlTv = null;
    target.secondStepTv = null;
    target.verifyCodeTv = null;
    target.countDownTv = null;
    target.thirdStepTv = null;
    target.sureBtn = null;
    target.loadingLayout = null;
  }
}
