/*
 * Assigns the activity's view fields from its layout by resource id and clears them again on
 * unbind. Each lookup requires a view with that id and type, and the quoted field name identifies
 * which one failed. unbind nulls the stored target first, so a second call is rejected.
 */
package la.xinghui.hailuo.ui.lecture.bookr.status;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureStatusActivity_ViewBinding implements Unbinder {
    /**
     * A null target marks bindings that have already been cleared.
     */
    private LectureStatusActivity target;

    @UiThread
    public LectureStatusActivity_ViewBinding(LectureStatusActivity target) {
        // Searches from the window's decor view, so it finds views only after setContentView has
        // installed the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LectureStatusActivity_ViewBinding(LectureStatusActivity target, View source) {
        this.target = target;

        // ButterKnife throws here if the id is absent or the view is not a HeaderLayout.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
        target.lecturePosterImg = Utils.findRequiredViewAsType(source, R.id.lecture_poster_img, "field 'lecturePosterImg'", SimpleDraweeView.class);
        target.lectureTitleTv = Utils.findRequiredViewAsType(source, R.id.lecture_title_tv, "field 'lectureTitleTv'", TextView.class);
        target.lectureStartTv = Utils.findRequiredViewAsType(source, R.id.lecture_start_tv, "field 'lectureStartTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureStatusActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each reference lets the views be released while the activity object still
        // exists.
        target.headerLayout = null;
        target.titleView = null;
        target.descView = null;
        target.lecturePosterImg = null;
        target.lectureTitleTv = null;
        target.lectureStartTv = null;
    }
}
