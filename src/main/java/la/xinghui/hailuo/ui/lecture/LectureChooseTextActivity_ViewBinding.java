/*
 * Wires the seven view fields of LectureChooseTextActivity, including the menu text, to views
 * found by ID, and nulls them on unbind. Binding has to happen after setContentView, because the
 * lookups search the already inflated layout.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.VisualizerView;
import com.yj.gs.R;

public class LectureChooseTextActivity_ViewBinding implements Unbinder {
  private LectureChooseTextActivity target;

  /**
   * Searches the decor view, which contains the layout set by setContentView.
   */
  @UiThread
  public LectureChooseTextActivity_ViewBinding(LectureChooseTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectureChooseTextActivity_ViewBinding(LectureChooseTextActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the ID is missing or the view has another
    // class, and the quoted field name appears in the error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.materialTxtRv = Utils.findRequiredViewAsType(source, R.id.material_txt_rv, "field 'materialTxtRv'", RecyclerView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendBtn'", Button.class);
    target.frSend = Utils.findRequiredViewAsType(source, R.id.fr_send, "field 'frSend'", FrameLayout.class);
    target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureChooseTextActivity target = this.target;
    // Unbinding twice fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.toolbar = null;
    target.materialTxtRv = null;
    target.sendBtn = null;
    target.frSend = null;
    target.recordingWaveView = null;
    target.tvMenu = null;
  }
}
