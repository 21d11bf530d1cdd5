/*
 * Binds the Q&A block: a question count that opens the lecture's question list, plus one row per
 * question built by GroupBinder through QaAdapter. Each row shows a circled-Q icon in front of the
 * text and opens that question's detail.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.lecture.LectureQAListView;
import la.xinghui.hailuo.entity.ui.lecture.LectureQAView;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.ui.view.viewgroup.GroupBinder;
import la.xinghui.hailuo.ui.view.viewgroup.adapter.base.GroupViewHolder;
import la.xinghui.hailuo.ui.view.viewgroup.adapter.common.ViewGroupAdapter;
import la.xinghui.hailuo.util.DrawableUtils;

/**
 * 问答列表
 */
public class QaListHolder extends BaseItemHolder<LectureQAListView> {

    private String lectureId;

    public QaListHolder(Context context, String lectureId) {
        super(context, R.layout.lecture_playback_qas_item);
        this.lectureId = lectureId;
    }

    private void openQuestions(View v) {
        // The deep link carries lectureId, which is fixed when the holder is constructed, so every
        // bound item opens the same lecture's questions.
        SysUtils.sendUrlIntent(context, String.format("app://deeplink.example/lectureQuestions?lectureId=%s", lectureId));
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LectureQAListView info) {

        TextView questionCountView = holder.retrieveView(R.id.question_count_tv);
        LinearLayout questionContrainer = holder.retrieveView(R.id.question_contrainer);

        DrawableUtils.setEndDrawable(context, questionCountView,R.drawable.icon_go_to_y2);
        // The count is inserted into the post_question_num_text resource string by getString
        // format arguments.
        String questionNum = context.getResources().getString(R.string.post_question_num_text, info.questionNum);
        questionCountView.setText(questionNum);

        // The whole item, not just the count, opens the question list.
        holder.itemView.setOnClickListener(this::openQuestions);

        // A new binder and adapter are built on each bind to fill questionContrainer with one
        // child per entry in info.qaList.
        new GroupBinder(questionContrainer, new QaAdapter(context, info.qaList)).bind();

    }

    /**
     * Adapter that inflates lecture_playback_qa_item for each question and wires its tap to the
     * question's detail link.
     */
    private static class QaAdapter extends ViewGroupAdapter<LectureQAView> {

        public QaAdapter(Context context, List<LectureQAView> dataList) {
            super(context, dataList, R.layout.lecture_playback_qa_item);
        }

        private void openQuestionDetail(LectureQAView info, View v) {
            SysUtils.sendUrlIntent(context, String.format("app://deeplink.example/lecture_qa_detail?qaId=%s", info.questionId));
        }

        private void setQuestionText(TextView questionTextView, String question) {
            // Three spaces are prepended so the span over index 0 replaces a space rather than
            // part of the question.
            SpannableStringBuilder builder = new SpannableStringBuilder("   " + question);
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_circle_q);
            // The bounds set the icon's drawn size (16×16 dp); an image span draws the drawable at
            // its bounds.
            drawable.setBounds(0, 0, PixelUtils.dp2px(16), PixelUtils.dp2px(16));
            CachedImageSpan span = new CachedImageSpan(drawable);
            // An exclusive-exclusive span covers only the first character and does not grow when
            // text is inserted at either edge.
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            questionTextView.setText(builder);
        }

        @Override
        public void bindView(ViewGroup viewGroup, GroupViewHolder groupViewHolder, LectureQAView info, int position) {
            TextView questionTextView = groupViewHolder.getView(R.id.question_tv);
            //用圈圈Q代替第一个字符
            setQuestionText(questionTextView, info.question);
            // Only the question text is the tap target, and it opens the detail for
            // info.questionId.
            questionTextView.setOnClickListener(v -> openQuestionDetail(info, v));
        }
    }

}
