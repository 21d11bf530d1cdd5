/*
 * Assigns the activity's seven @BindView fields from views found by id under a root view, and
 * clears them again in unbind. The one-argument constructor searches the window's decor view. Each
 * lookup is required, so a missing id fails and the error names the field.
 */
package la.xinghui.hailuo.ui.college.board;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class BoardDetailActivity_ViewBinding implements Unbinder {
  private BoardDetailActivity target;

  @UiThread
  public BoardDetailActivity_ViewBinding(BoardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoardDetailActivity_ViewBinding(BoardDetailActivity target, View source) {
    this.target = target;

    target.boardContentRv = Utils.findRequiredViewAsType(source, R.id.board_content_rv, "field 'boardContentRv'", ObservableRecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.commentEditBtn = Utils.findRequiredView(source, R.id.comment_edit_btn, "field 'commentEditBtn'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.commentEditIcon = Utils.findRequiredViewAsType(source, R.id.comment_edit_icon, "field 'commentEditIcon'", ImageView.class);
    target.commentEditLabel = Utils.findRequiredViewAsType(source, R.id.comment_edit_label, "field 'commentEditLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardDetailActivity target = this.target;
    // Only one unbind is allowed; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boardContentRv = null;
    target.ptrFrame = null;
    target.headerLayout = null;
    target.commentEditBtn = null;
    target.loadingLayout = null;
    target.commentEditIcon = null;
    target.commentEditLabel = null;
  }
}
