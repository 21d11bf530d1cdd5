/*
 * Connects each view field of LectureQADetailActivity to its view in the layout, looked up by id
 * under a root view, and clears those fields again on unbind. The constructor must run after the
 * content view is set. Unbind works only once, because it drops its reference to the activity.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureQADetailActivity_ViewBinding implements Unbinder {
    private LectureQADetailActivity target;

    @UiThread
    public LectureQADetailActivity_ViewBinding(LectureQADetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LectureQADetailActivity_ViewBinding(LectureQADetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type. The quoted
        // field name appears in that error.
        target.headerLayout = Utils.findRequiredViewAsType(source,
                R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.commentContent = Utils.findRequiredViewAsType(source,
                R.id.comment_content, "field 'commentContent'", EmojiconTextView.class);
        target.commentTime = Utils.findRequiredViewAsType(source,
                R.id.comment_time, "field 'commentTime'", TextView.class);
        target.answerContentListview = Utils.findRequiredViewAsType(source,
                R.id.answer_content_listview, "field 'answerContentListview'", RecyclerView.class);
        target.emptyAnswersTv = Utils.findRequiredViewAsType(source,
                R.id.empty_answers_tv, "field 'emptyAnswersTv'", TextView.class);
        target.llCommentContent = Utils.findRequiredViewAsType(source,
                R.id.ll_comment_content, "field 'llCommentContent'", LinearLayout.class);
        target.questionTypeImg = Utils.findRequiredViewAsType(source,
                R.id.question_type_img, "field 'questionTypeImg'", ImageView.class);
        target.nestScrollView = Utils.findRequiredViewAsType(source,
                R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
        target.qaLoadingLayout = Utils.findRequiredViewAsType(source,
                R.id.qa_loading_layout, "field 'qaLoadingLayout'", LoadingLayout.class);
        target.answerInputBar = Utils.findRequiredViewAsType(source,
                R.id.answer_input_bar, "field 'answerInputBar'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds the target already null and throws, so callers must unbind exactly
        // once.
        LectureQADetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the views be released together with the activity.
        target.headerLayout = null;
        target.commentContent = null;
        target.commentTime = null;
        target.answerContentListview = null;
        target.emptyAnswersTv = null;
        target.llCommentContent = null;
        target.questionTypeImg = null;
		target.nestScrollView = null;
		target.qaLoadingLayout = null;
        target.answerInputBar = null;

    }
}
