/*
 * Looks up each view of a question-room list row in the given source view by resource id and
 * stores it in the matching field of the row's holder. unbind later clears those fields again. The
 * constructor must run before unbind, and unbind works only once for each binding object.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.yj.gs.R;

public class QuestionRoomItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, so a second unbind call can be detected.
   */
  private QuestionRoomItemAdapter.ChildViewHolder target;

  @UiThread
  public QuestionRoomItemAdapter$ChildViewHolder_ViewBinding(
      QuestionRoomItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view is of another
    // class; the quoted field name is used in that failure's message.
    target.voteView = Utils.findRequiredViewAsType(source, R.id.vote_view, "field 'voteView'", VoteView.class);
    // qaIcon is kept as a plain View, so no class check is made for it.
    target.qaIcon = Utils.findRequiredView(source, R.id.qa_icon, "field 'qaIcon'");
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", EmojiconTextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.answerContentListview = Utils.findRequiredViewAsType(source, R.id.answer_content_listview, "field 'answerContentListview'", RecyclerView.class);
    target.questionTypeImg = Utils.findRequiredViewAsType(source, R.id.question_type_img, "field 'questionTypeImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionRoomItemAdapter.ChildViewHolder target = this.target;
    // A second unbind throws instead of quietly nulling a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer references any of the row's views.
    target.voteView = null;
    target.qaIcon = null;
    target.commentContent = null;
    target.commentTime = null;
    target.answerContentListview = null;
    target.questionTypeImg = null;
  }
}
