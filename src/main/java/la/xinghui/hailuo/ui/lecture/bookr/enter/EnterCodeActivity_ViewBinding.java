/*
 * Finds each view by its id under a root view, checks its type and stores it in the matching field
 * of EnterCodeActivity; unbind clears those fields again. ButterKnife.bind(this) in the activity's
 * onCreate finds this class by name and calls its two-argument constructor with the window's decor
 * view.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EnterCodeActivity_ViewBinding implements Unbinder {
  private EnterCodeActivity target;

  @UiThread
  public EnterCodeActivity_ViewBinding(EnterCodeActivity target) {
    // Uses the activity's decor view as the root, so each id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterCodeActivity_ViewBinding(EnterCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // description is used in that error message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.enterCodeTv = Utils.findRequiredViewAsType(source, R.id.enter_code_tv, "field 'enterCodeTv'", EditText.class);
    target.enterBtn = Utils.findRequiredViewAsType(source, R.id.enter_btn, "field 'enterBtn'", RoundTextView.class);
    target.groupTitleTv = Utils.findRequiredViewAsType(source, R.id.group_title_tv, "field 'groupTitleTv'", TextView.class);
    target.groupIcon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'groupIcon'", ImageView.class);
    target.forwordAction = Utils.findRequiredViewAsType(source, R.id.forword_action, "field 'forwordAction'", TextView.class);
    target.reGroup = Utils.findRequiredViewAsType(source, R.id.re_group, "field 'reGroup'", RelativeLayout.class);
    target.recentViewRv = Utils.findRequiredViewAsType(source, R.id.recent_view_rv, "field 'recentViewRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterCodeActivity target = this.target;
    // A second call fails here, because the first call clears target before setting the eight view
    // fields to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.enterCodeTv = null;
    target.enterBtn = null;
    target.groupTitleTv = null;
    target.groupIcon = null;
    target.forwordAction = null;
    target.reGroup = null;
    target.recentViewRv = null;
  }
}
