/*
 * Butter Knife binder for TopicAddPostActivity: the constructor finds each view by id under source
 * and assigns it to the activity's field, and unbind clears those fields again. The one-argument
 * constructor uses the window's decor view as source.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.AnnoymousButton;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class TopicAddPostActivity_ViewBinding implements Unbinder {
  private TopicAddPostActivity target;

  @UiThread
  public TopicAddPostActivity_ViewBinding(TopicAddPostActivity target) {
    // The whole window is searched, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicAddPostActivity_ViewBinding(TopicAddPostActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when an id is missing or the view has a different type,
    // so a layout change shows up when the screen opens.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'chooseImage'", ImageView.class);
    target.annonyBtn = Utils.findRequiredViewAsType(source, R.id.annonyBtn, "field 'annonyBtn'", AnnoymousButton.class);
    target.guideTopicView = Utils.findRequiredViewAsType(source, R.id.guide_topic_view, "field 'guideTopicView'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAddPostActivity target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.recyclerView = null;
    target.chooseImage = null;
    target.annonyBtn = null;
    target.guideTopicView = null;
    target.scrollView = null;
    target.llContent = null;
  }
}
