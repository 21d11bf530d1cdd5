/*
 * Binds each LectureAnswerView to one rtc_lecture_answer_item row, showing the author's avatar and
 * nickname and the answer text.
 */
package la.xinghui.hailuo.ui.alive.qa;

import android.content.Context;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.question.LectureAnswerView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RtcLectureAnswerItemAdapter extends BaseRecvQuickAdapter<LectureAnswerView> {
    public RtcLectureAnswerItemAdapter(Context context, List<LectureAnswerView> itemList) {
        super(context, itemList, R.layout.rtc_lecture_answer_item);
    }

    @Override
    public void convert(BaseViewHolder helper, LectureAnswerView item, int position) {
        helper.setImage(R.id.answer_user_avatar, item.author.avatar);
        helper.setText(R.id.answer_user_tv, item.author.nickname);
        helper.setText(R.id.question_content_tv, item.content);
    }
}
