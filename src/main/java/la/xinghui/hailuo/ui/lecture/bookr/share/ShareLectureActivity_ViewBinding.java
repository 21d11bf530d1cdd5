/*
 * Connects the activity's view fields to views in its layout by id and releases them again. Each
 * lookup is required, so a missing id or a view of the wrong type makes binding fail instead of
 * leaving a null field. unbind nulls every field it set and clears its target, so it can succeed
 * only once per binding.
 */
package la.xinghui.hailuo.ui.lecture.bookr.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class ShareLectureActivity_ViewBinding implements Unbinder {
  private ShareLectureActivity target;

  @UiThread
  public ShareLectureActivity_ViewBinding(ShareLectureActivity target) {
    // The window's decor view is the search root, so any view in the activity's content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareLectureActivity_ViewBinding(ShareLectureActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.lecturePosterImg = Utils.findRequiredViewAsType(source, R.id.lecture_poster_img, "field 'lecturePosterImg'", SimpleDraweeView.class);
    target.lectureTitleTv = Utils.findRequiredViewAsType(source, R.id.lecture_title_tv, "field 'lectureTitleTv'", TextView.class);
    target.lectureTimeTv = Utils.findRequiredViewAsType(source, R.id.lecture_time_tv, "field 'lectureTimeTv'", TextView.class);
    target.lectureNumTv = Utils.findRequiredViewAsType(source, R.id.lecture_num_tv, "field 'lectureNumTv'", TextView.class);
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'qrCodeImg'", SimpleDraweeView.class);
    // shareAreaView and lectureTipsTv are declared as plain View, so they are bound without a type
    // check.
    target.shareAreaView = Utils.findRequiredView(source, R.id.share_area_view, "field 'shareAreaView'");
    target.llShareWechat = Utils.findRequiredViewAsType(source, R.id.ll_share_wechat, "field 'llShareWechat'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.pressLongLabel = Utils.findRequiredViewAsType(source, R.id.press_long_label, "field 'pressLongLabel'", TextView.class);
    target.llShareWecircle = Utils.findRequiredViewAsType(source, R.id.ll_share_wecircle, "field 'llShareWecircle'", LinearLayout.class);
    target.lectureIntroTv = Utils.findRequiredViewAsType(source, R.id.lecture_intro_tv, "field 'lectureIntroTv'", TextView.class);
    target.lectureTipsTv = Utils.findRequiredView(source, R.id.ll_lecture_tips, "field 'lectureTipsTv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareLectureActivity target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding; touching them
    // later would throw a NullPointerException.
    target.headerLayout = null;
    target.lecturePosterImg = null;
    target.lectureTitleTv = null;
    target.lectureTimeTv = null;
    target.lectureNumTv = null;
    target.qrCodeImg = null;
    target.shareAreaView = null;
    target.llShareWechat = null;
    target.loadingLayout = null;
    target.pressLongLabel = null;
    target.llShareWecircle = null;
    target.lectureIntroTv = null;
    target.lectureTipsTv = null;
  }
}
