/*
 * Connects the info activity's annotated view fields to views in its layout and clears them again.
 * The one-argument constructor searches the activity window's decor view. The two-argument one
 * looks up each id in the given source view and assigns the result to the matching field,
 * requiring every view to be present. unbind may run once per binding, because it clears its own
 * target before nulling the fields.
 */
package la.xinghui.hailuo.ui.alive.info;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class RtcLectureInfoActivity_ViewBinding implements Unbinder {
  private RtcLectureInfoActivity target;

  @UiThread
  public RtcLectureInfoActivity_ViewBinding(RtcLectureInfoActivity target) {
    // Uses the decor view, so this works only after setContentView has placed the layout in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtcLectureInfoActivity_ViewBinding(RtcLectureInfoActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.lecturePosterImg = Utils.findRequiredViewAsType(source, R.id.lecture_poster_img, "field 'lecturePosterImg'", SimpleDraweeView.class);
    target.lectureTitleTv = Utils.findRequiredViewAsType(source, R.id.lecture_title_tv, "field 'lectureTitleTv'", TextView.class);
    target.lectureTimeTv = Utils.findRequiredViewAsType(source, R.id.lecture_time_tv, "field 'lectureTimeTv'", TextView.class);
    target.lectureIntroTv = Utils.findRequiredViewAsType(source, R.id.lecture_intro_tv, "field 'lectureIntroTv'", TextView.class);
    // Bound as a plain View, so no type is checked for this field.
    target.contentAreaView = Utils.findRequiredView(source, R.id.content_area_view, "field 'contentAreaView'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLectureInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views once binding ends.
    target.headerLayout = null;
    target.lecturePosterImg = null;
    target.lectureTitleTv = null;
    target.lectureTimeTv = null;
    target.lectureIntroTv = null;
    target.contentAreaView = null;
    target.loadingLayout = null;
  }
}
