/*
 * Binds the five view fields of LecturePdfDownloadActivity by resource id and sets them back to
 * null in unbind. Each lookup throws if the id is missing or the view has the wrong type, and the
 * error names the field.
 */
package la.xinghui.hailuo.ui.alive.ppt;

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

public class LecturePdfDownloadActivity_ViewBinding implements Unbinder {
  private LecturePdfDownloadActivity target;

  @UiThread
  public LecturePdfDownloadActivity_ViewBinding(LecturePdfDownloadActivity target) {
    // Uses the window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LecturePdfDownloadActivity_ViewBinding(LecturePdfDownloadActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.pdfNameTv = Utils.findRequiredViewAsType(source, R.id.pdf_name_tv, "field 'pdfNameTv'", TextView.class);
    target.pdfSizeTv = Utils.findRequiredViewAsType(source, R.id.pdf_size_tv, "field 'pdfSizeTv'", TextView.class);
    target.pdfDownloadBtn = Utils.findRequiredViewAsType(source, R.id.pdf_download_btn, "field 'pdfDownloadBtn'", RoundTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LecturePdfDownloadActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.headerLayout = null;
    target.pdfNameTv = null;
    target.pdfSizeTv = null;
    target.pdfDownloadBtn = null;
    target.loadingLayout = null;
  }
}
