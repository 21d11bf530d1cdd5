/*
 * Butterknife binding for CheckInActivity that looks up each @BindView field by id in a root view
 * and stores it in the activity, and sets all of them back to null on unbind. The activity's
 * ButterKnife.bind call uses this class, so the ids listed here must all be in the layout set
 * before binding.
 */
package la.xinghui.hailuo.ui.college.checkin;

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

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CheckInActivity_ViewBinding implements Unbinder {
  private CheckInActivity target;

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target) {
    // Uses the window's decor view as the root, so it only finds views after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target, View source) {
    // Kept so unbind knows which activity to clear and can detect a second unbind.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.myAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar, "field 'myAvatar'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.checkInTime = Utils.findRequiredViewAsType(source, R.id.check_in_time, "field 'checkInTime'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TextView.class);
    target.blueIndicatorView = Utils.findRequiredViewAsType(source, R.id.blue_indicator_view, "field 'blueIndicatorView'", RoundTextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.refTv = Utils.findRequiredViewAsType(source, R.id.ref_tv, "field 'refTv'", TextView.class);
    target.gzhQrcode = Utils.findRequiredViewAsType(source, R.id.gzh_qrcode, "field 'gzhQrcode'", ImageView.class);
    target.qrLabel = Utils.findRequiredViewAsType(source, R.id.qr_label, "field 'qrLabel'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.appDesc = Utils.findRequiredViewAsType(source, R.id.app_desc, "field 'appDesc'", TextView.class);
    target.checkInBtn = Utils.findRequiredViewAsType(source, R.id.check_in_btn, "field 'checkInBtn'", RoundTextView.class);
    // Plain findRequiredView is used because the field is declared as View, so no type check is
    // needed.
    target.reScreenShot = Utils.findRequiredView(source, R.id.re_screen_shot, "field 'reScreenShot'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.bottomCheckIcon = Utils.findRequiredViewAsType(source, R.id.bottom_check_icon, "field 'bottomCheckIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was set to null the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view tree; any activity code
    // that runs after this sees null views.
    target.headerLayout = null;
    target.myAvatar = null;
    target.nameTv = null;
    target.checkInTime = null;
    target.timeLabel = null;
    target.blueIndicatorView = null;
    target.contentTv = null;
    target.refTv = null;
    target.gzhQrcode = null;
    target.qrLabel = null;
    target.appIcon = null;
    target.appName = null;
    target.appDesc = null;
    target.checkInBtn = null;
    target.reScreenShot = null;
    target.loadingLayout = null;
    target.bottomCheckIcon = null;
  }
}
