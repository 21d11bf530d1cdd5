/*
 * Shows a question message as one text line that starts with a rounded "问" tag. initView inflates
 * the item layout into contentLayout and finds questionTextView, which buildQuestionText and
 * bindData depend on, so it has to run before binding. bindData fills the text from the question's
 * content and makes the whole item open the question detail screen with questionId and the
 * position field.
 */
package la.xinghui.hailuo.ui.alive.chat.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;
import la.xinghui.hailuo.ui.view.RoundBackgroundSpan;

/**
 * 人提问
 */
@SuppressWarnings("unused")
public class ChatItemPostQuestionHolder extends ChatItemHolder {
    private View rootView;
    protected TextView questionTextView;
    public int position;

    public ChatItemPostQuestionHolder(Context context, ViewGroup root, boolean showHeader, boolean showUsername) {
        super(context, root, showHeader, showUsername, R.layout.chat_lecture_item_root_layout);
    }

    /**
     * Runs markdown link replacement on the content first, then prepends the tag, so the result
     * reads "问  content".
     */
    private CharSequence buildQuestionText(String content) {
        CharSequence spanString = MarkDownLinkHelper.replace(getContext(), content, questionTextView);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanString);
        int padding = PixelUtils.dp2px(2);
        RoundBackgroundSpan backgroundSpan = new RoundBackgroundSpan(
                getContext().getResources().getColor(R.color.rtc_lecture_tag_color),
                getContext().getResources().getColor(R.color.white),
                padding,
                PixelUtils.dp2px(1));

        // The spaces are inserted before the tag so that the tag lands at index 0, ahead of them;
        // both spans then cover index 0 to 1, which is the tag character alone.
        spanBuilder.insert(0, "  ");
        spanBuilder.insert(0, "问");
        spanBuilder.setSpan(backgroundSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the tag is drawn at 11sp; the question text keeps the TextView's own size.
        spanBuilder.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(11)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanBuilder;
    }

    private void onQuestionClicked(AVIMLectureInstantMessage.LectureQuesion model, View view) {
        RtcLectureQuestionDetailActivity.start(getContext(), model.questionId, position);
    }

    @Override
    public void bindData(List msgList, int position) {
        super.bindData(msgList, position);
        // Other message types leave the views as they were last bound.
        if (message instanceof AVIMLectureInstantMessage) {
            // 提问消息
            AVIMLectureInstantMessage instantMessage = (AVIMLectureInstantMessage) message;
            AVIMLectureInstantMessage.LectureQuesion model = instantMessage.getLectureQuestion();
            // A null question shows the tag alone and clears the click listener.
            if (model == null) {
                questionTextView.setText(buildQuestionText(""));
                rootView.setOnClickListener(null);
            } else {
                questionTextView.setText(buildQuestionText(model.content));
                // The listener captures this bind's model, so a recycled holder opens the question
                // it currently shows.
                rootView.setOnClickListener((view) -> {
                    onQuestionClicked(model, view);
                });
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        rootView = View.inflate(getContext(), R.layout.chat_item_post_question_layout, null);
        contentLayout.addView(rootView);
        questionTextView = (TextView) rootView.findViewById(R.id.chat_post_question_tv);
    }

    /**
     * Empty override: the base holder's showUserInfo does nothing for question items.
     */
    @Override
    protected void showUserInfo() {
    }
}
