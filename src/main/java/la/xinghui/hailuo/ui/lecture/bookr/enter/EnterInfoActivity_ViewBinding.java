/*
 * Finds each view by its id under a root view, checks its type and assigns it to the matching
 * field of EnterInfoActivity, then clears those fields in unbind. ButterKnife.bind(this) in the
 * activity's onCreate finds this class by name and calls its two-argument constructor with the
 * window's decor view. As a result the fields are filled before initListeners and readIntentData
 * use them.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class EnterInfoActivity_ViewBinding implements Unbinder {
  private EnterInfoActivity target;

  @UiThread
  public EnterInfoActivity_ViewBinding(EnterInfoActivity target) {
    // Uses the decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterInfoActivity_ViewBinding(EnterInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and names the quoted
    // field in the message. The order of these lookups does not matter, as each fills a separate
    // field.
    target.lecturePosterImg = Utils.findRequiredViewAsType(source, R.id.lecture_poster_img, "field 'lecturePosterImg'", SimpleDraweeView.class);
    target.lectureTitleTv = Utils.findRequiredViewAsType(source, R.id.lecture_title_tv, "field 'lectureTitleTv'", TextView.class);
    target.lectureStartTv = Utils.findRequiredViewAsType(source, R.id.lecture_start_tv, "field 'lectureStartTv'", TextView.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sure_btn, "field 'sureBtn'", RoundTextView.class);
    target.lectureTipsTv = Utils.findRequiredViewAsType(source, R.id.lecture_tips_tv, "field 'lectureTipsTv'", TextView.class);
    target.lectureIntroTv = Utils.findRequiredViewAsType(source, R.id.lecture_intro_tv, "field 'lectureIntroTv'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.roomCodeLabel = Utils.findRequiredViewAsType(source, R.id.room_code_label, "field 'roomCodeLabel'", TextView.class);
    target.roomCodeTv = Utils.findRequiredViewAsType(source, R.id.room_code_tv, "field 'roomCodeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterInfoActivity target = this.target;
    // Calling unbind twice fails here, since the first call clears target before the ten view
    // fields are set to null. After that, each of those fields reads as null in the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lecturePosterImg = null;
    target.lectureTitleTv = null;
    target.lectureStartTv = null;
    target.sureBtn = null;
    target.lectureTipsTv = null;
    target.lectureIntroTv = null;
    target.loadingLayout = null;
    target.backBtn = null;
    target.roomCodeLabel = null;
    target.roomCodeTv = null;
  }
}
