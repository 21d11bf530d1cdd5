/*
 * Connects TopicPostListActivity's @BindView fields to the views of its layout and clears them
 * again. The one-argument constructor searches from the window's decor view. The two-argument form
 * assigns each of the seven fields by id, and unbind nulls them. unbind may run only once.
 */
package la.xinghui.hailuo.ui.post.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class TopicPostListActivity_ViewBinding implements Unbinder {
  private TopicPostListActivity target;

  @UiThread
  public TopicPostListActivity_ViewBinding(TopicPostListActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicPostListActivity_ViewBinding(TopicPostListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so all seven
    // fields are non-null once construction succeeds.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.topicPostRv = Utils.findRequiredViewAsType(source, R.id.topic_post_rv, "field 'topicPostRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.commentEditIcon = Utils.findRequiredViewAsType(source, R.id.comment_edit_icon, "field 'commentEditIcon'", ImageView.class);
    target.commentEditLabel = Utils.findRequiredViewAsType(source, R.id.comment_edit_label, "field 'commentEditLabel'", TextView.class);
    target.postEditBtn = Utils.findRequiredViewAsType(source, R.id.post_edit_btn, "field 'postEditBtn'", RoundConstrainLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicPostListActivity target = this.target;
    // target is set to null right after this check, so a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; they must not be used after
    // unbind.
    target.headerLayout = null;
    target.topicPostRv = null;
    target.ptrFrameLayout = null;
    target.commentEditIcon = null;
    target.commentEditLabel = null;
    target.postEditBtn = null;
    target.loadingLayout = null;
  }
}
