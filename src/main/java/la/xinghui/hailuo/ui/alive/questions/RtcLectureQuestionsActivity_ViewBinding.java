/*
 * Connects the activity's view fields to the views in its layout, and clears them again on unbind.
 * The one-argument constructor searches the window's decor view. The two-argument one looks up
 * each id under the given root, requires the view to exist with the expected type, and stores it
 * in the matching field.
 */
package la.xinghui.hailuo.ui.alive.questions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcLectureQuestionsActivity_ViewBinding implements Unbinder {
    private RtcLectureQuestionsActivity target;

    @UiThread
    public RtcLectureQuestionsActivity_ViewBinding(RtcLectureQuestionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RtcLectureQuestionsActivity_ViewBinding(RtcLectureQuestionsActivity target, View source) {
        this.target = target;

        // The field description string appears in the error raised when an id is missing or its
        // view has a different type.
        target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", ImageView.class);
        target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.frPostQuestion = Utils.findRequiredViewAsType(source, R.id.fr_post_question, "field 'frPostQuestion'", FrameLayout.class);
        target.flBottomInput = Utils.findRequiredViewAsType(source, R.id.fl_bottom_input, "field 'flBottomInput'", FrameLayout.class);
        target.qrPostQuestionBtn = Utils.findRequiredViewAsType(source, R.id.qr_post_question_btn, "field 'qrPostQuestionBtn'", RoundTextView.class);
        target.navDescTv = Utils.findRequiredViewAsType(source, R.id.nav_desc_tv, "field 'navDescTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RtcLectureQuestionsActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views, and any later use of
        // them sees null.
        target.navBackBtn = null;
        target.dataRv = null;
        target.ptrFrameLayout = null;
        target.loadingLayout = null;
        target.frPostQuestion = null;
        target.flBottomInput = null;
        target.qrPostQuestionBtn = null;
        target.navDescTv = null;
    }
}
