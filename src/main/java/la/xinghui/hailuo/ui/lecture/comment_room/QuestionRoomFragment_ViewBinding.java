/*
 * Connects QuestionRoomFragment's @BindView fields to the views in its inflated layout. The
 * constructor looks up each view by id in source and casts it to the field's type;
 * findRequiredViewAsType fails when an id is missing or the type does not match. unbind clears
 * every bound field so the fragment holds no views once they are torn down.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class QuestionRoomFragment_ViewBinding implements Unbinder {
  private QuestionRoomFragment target;

  @UiThread
  public QuestionRoomFragment_ViewBinding(QuestionRoomFragment target, View source) {
    this.target = target;

    target.commmentDataListView = Utils.findRequiredViewAsType(source, R.id.commment_data_list_view, "field 'commmentDataListView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.question_ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.newQuestionTipsView = Utils.findRequiredViewAsType(source, R.id.new_question_tips_view, "field 'newQuestionTipsView'", TextView.class);
    target.qrPostQuestionBtn = Utils.findRequiredViewAsType(source, R.id.qr_post_question_btn, "field 'qrPostQuestionBtn'", IconButton.class);
    target.frPostQuestion = Utils.findRequiredViewAsType(source, R.id.fr_post_question, "field 'frPostQuestion'", FrameLayout.class);
    target.flBottomInput = Utils.findRequiredViewAsType(source, R.id.fl_bottom_input, "field 'flBottomInput'", FrameLayout.class);
    target.questionLoadingLayout = Utils.findRequiredViewAsType(source, R.id.question_loading_layout, "field 'questionLoadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionRoomFragment target = this.target;
    // Clearing target makes any second unbind call throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commmentDataListView = null;
    target.ptrFrame = null;
    target.newQuestionTipsView = null;
    target.qrPostQuestionBtn = null;
    target.frPostQuestion = null;
    target.flBottomInput = null;
    target.questionLoadingLayout = null;
  }
}
