/*
 * Connects the six view fields of LectureChooseVoteActivity to views located by ID and sets them
 * back to null in unbind. The target field is non-null only while the bindings are active.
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

public class LectureChooseVoteActivity_ViewBinding implements Unbinder {
  private LectureChooseVoteActivity target;

  /**
   * Searches the decor view, so the activity's layout must already be inflated.
   */
  @UiThread
  public LectureChooseVoteActivity_ViewBinding(LectureChooseVoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectureChooseVoteActivity_ViewBinding(LectureChooseVoteActivity target, View source) {
    this.target = target;

    // ButterKnife throws if a required ID is absent or its view is not of the given class; the
    // quoted field name appears in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.materialTxtRv = Utils.findRequiredViewAsType(source, R.id.material_txt_rv, "field 'materialTxtRv'", RecyclerView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendBtn'", Button.class);
    target.frSend = Utils.findRequiredViewAsType(source, R.id.fr_send, "field 'frSend'", FrameLayout.class);
    target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureChooseVoteActivity target = this.target;
    // Rejects a second unbind, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.toolbar = null;
    target.materialTxtRv = null;
    target.sendBtn = null;
    target.frSend = null;
    target.recordingWaveView = null;
  }
}
