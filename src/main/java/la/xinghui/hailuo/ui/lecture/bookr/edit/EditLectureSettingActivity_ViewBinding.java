/*
 * ButterKnife binding for EditLectureSettingActivity. The constructor looks up each bound id in a
 * root view and assigns the result to the matching field of the activity.
 * Utils.findRequiredViewAsType fails when a view is missing or has the wrong type, and the
 * description strings name the field in that error. unbind nulls every bound field and clears the
 * target, so a second call throws.
 */
package la.xinghui.hailuo.ui.lecture.bookr.edit;

import android.view.View;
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
import la.xinghui.hailuo.ui.view.SettingItemView;

public class EditLectureSettingActivity_ViewBinding implements Unbinder {
    private EditLectureSettingActivity target;
    @UiThread
    public EditLectureSettingActivity_ViewBinding(EditLectureSettingActivity target) {
        // The window's decor view is the root of the whole window, so ids anywhere in the content
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }
    @UiThread
    public EditLectureSettingActivity_ViewBinding(EditLectureSettingActivity target, View source) {
        this.target = target;
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.lectureNumTv = Utils.findRequiredViewAsType(source, R.id.lecture_num_tv, "field 'lectureNumTv'", TextView.class);
        target.copyNumTv = Utils.findRequiredViewAsType(source, R.id.copy_num_tv, "field 'copyNumTv'", RoundTextView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.setTitleView = Utils.findRequiredViewAsType(source, R.id.set_title_view, "field 'setTitleView'", SettingItemView.class);
        target.setTimeView = Utils.findRequiredViewAsType(source, R.id.set_time_view, "field 'setTimeView'", SettingItemView.class);
        target.updateLectureBtn = Utils.findRequiredViewAsType(source, R.id.update_lecture_btn, "field 'updateLectureBtn'", RoundTextView.class);
        target.lectureInfoTv = Utils.findRequiredViewAsType(source, R.id.lecture_info_tv, "field 'lectureInfoTv'", RoundTextView.class);
        target.lecturePosterImg = Utils.findRequiredViewAsType(source, R.id.lecture_poster_img, "field 'lecturePosterImg'", SimpleDraweeView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        EditLectureSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes any later unbind hit the
        // IllegalStateException above.
        this.target = null;
        target.headerLayout = null;
        target.lectureNumTv = null;
        target.copyNumTv = null;
        target.loadingLayout = null;
        target.setTitleView = null;
        target.setTimeView = null;
        target.updateLectureBtn = null;
        target.lectureInfoTv = null;
        target.lecturePosterImg = null;
    }
}
