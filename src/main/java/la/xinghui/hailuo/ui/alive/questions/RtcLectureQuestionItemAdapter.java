/*
 * Binds each question view model to one row of rtc_lecture_question_item: its index as text, its
 * content, and an answered marker that is shown only when isAnswer is set.
 */
package la.xinghui.hailuo.ui.alive.questions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RtcLectureQuestionItemAdapter extends BaseRecvQuickAdapter<LectureQAListView> {
    public RtcLectureQuestionItemAdapter(Context context, List<LectureQAListView> data) {
        super(context, data, R.layout.rtc_lecture_question_item);
    }

    @Override
    public void convert(BaseViewHolder holder, LectureQAListView viewModel, int position) {
        holder.setText(R.id.question_index_tv, String.valueOf(viewModel.index));
        holder.setText(R.id.question_content_tv, viewModel.content);
        TextView answeredIndTv = (TextView) holder.getView(R.id.answered_ind_tv);
        // Both branches are needed because RecyclerView reuses rows, so a recycled row may still
        // show the marker from its previous question.
        if (viewModel.isAnswer) {
            answeredIndTv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so an unanswered row leaves no space where the marker
            // would be.
            answeredIndTv.setVisibility(View.GONE);
        }
    }
}
