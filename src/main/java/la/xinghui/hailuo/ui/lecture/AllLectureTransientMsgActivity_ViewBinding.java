/*
 * Binds the activity's package-private view fields by looking up each id in a source view, which
 * defaults to the window's decor view. Each lookup is required, so a missing id or a wrong view
 * type throws, with the field name in the message. unbind nulls every field again and refuses to
 * run a second time.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class AllLectureTransientMsgActivity_ViewBinding implements Unbinder {
    private AllLectureTransientMsgActivity target;

    @UiThread
    public AllLectureTransientMsgActivity_ViewBinding(AllLectureTransientMsgActivity target) {
        // Using the decor view as the root searches the whole window, so the layout must already
        // be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllLectureTransientMsgActivity_ViewBinding(AllLectureTransientMsgActivity target, View source) {
        this.target = target;

        // The quoted field description is used only in the exception message when the id is
        // missing or the view has the wrong type.
        target.commmentDataListView = Utils.findRequiredViewAsType(source, R.id.commment_data_list_view, "field 'commmentDataListView'", RecyclerView.class);
        target.questionPtrFrame = Utils.findRequiredViewAsType(source, R.id.question_ptr_frame, "field 'questionPtrFrame'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.danmuSwitcherView = Utils.findRequiredViewAsType(source, R.id.danmu_switcher_view, "field 'danmuSwitcherView'", ImageView.class);
        target.instMsgBtn = Utils.findRequiredViewAsType(source, R.id.inst_msg_btn, "field 'instMsgBtn'", RoundFrameLayout.class);
        // These two are bound as plain View, so no type cast is checked.
        target.llLeaveMessage = Utils.findRequiredView(source, R.id.ll_leave_message, "field 'llLeaveMessage'");
        target.newMsgTipsView = Utils.findRequiredView(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'");
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.postQuestionBtn = Utils.findRequiredViewAsType(source, R.id.post_question_btn, "field 'postQuestionBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllLectureTransientMsgActivity target = this.target;
        // target is cleared first, so a repeated unbind throws instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commmentDataListView = null;
        target.questionPtrFrame = null;
        target.loadingLayout = null;
        target.danmuSwitcherView = null;
        target.instMsgBtn = null;
        target.llLeaveMessage = null;
        target.newMsgTipsView = null;
        target.headerLayout = null;
        target.postQuestionBtn = null;
    }
}
