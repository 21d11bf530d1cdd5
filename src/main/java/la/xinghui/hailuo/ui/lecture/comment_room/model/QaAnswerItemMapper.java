/*
 * Turns a question's answer messages into list rows in two steps. mergeAnswers removes duplicates
 * and sorts by timestamp; toAnswerItems then groups consecutive messages from the same sender into
 * bubble groups.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;

/**
 * 把问题的回答消息整理成列表行。
 */
public class QaAnswerItemMapper {

    /**
     * 去掉重复的消息（按 msgId），再按时间先后排好。
     */
    public static List<MsgRecordView> mergeAnswers(List<MsgRecordView> answers) {
        List<MsgRecordView> merged = new ArrayList<>();
        if (answers == null) {
            return merged;
        }
        // LinkedHashSet drops elements that are equal under MsgRecordView's equals and hashCode,
        // keeping the first one. The sort afterwards is stable, so messages with equal timestamps
        // keep that order.
        merged.addAll(new LinkedHashSet<>(answers));
        Collections.sort(merged, (a, b) -> Long.compare(a.timestamp, b.timestamp));
        return merged;
    }

    /**
     * 同一个人连续的回答合成一组，给每行标上气泡位置和是否显示发送人。
     */
    public static List<QaAnswerItem> toAnswerItems(List<MsgRecordView> answers) {
        List<QaAnswerItem> items = new ArrayList<>();
        if (answers == null) {
            return items;
        }
        int size = answers.size();
        for (int i = 0; i < size; i++) {
            MsgRecordView record = answers.get(i);
            // Example with senders A, A, A, B, A: the types become FIRST, MIDDLE, LAST, SINGLE,
            // SINGLE, and the sender header shows on rows 1, 4 and 5.
            boolean sameAsPrev = i > 0 && sameSender(answers.get(i - 1), record);
            boolean sameAsNext = i < size - 1 && sameSender(record, answers.get(i + 1));
            QaAnswerItem item = new QaAnswerItem(record);
            if (sameAsPrev && sameAsNext) {
                item.bubbleType = QaAnswerItem.BUBBLE_MIDDLE;
            } else if (sameAsPrev) {
                item.bubbleType = QaAnswerItem.BUBBLE_LAST;
            } else if (sameAsNext) {
                item.bubbleType = QaAnswerItem.BUBBLE_FIRST;
            } else {
                item.bubbleType = QaAnswerItem.BUBBLE_SINGLE;
            }
            item.showUserHeader = !sameAsPrev;
            items.add(item);
        }
        return items;
    }

    private static boolean sameSender(MsgRecordView a, MsgRecordView b) {
        UserSummary sa = a.sender;
        UserSummary sb = b.sender;
        // A missing sender or userId never matches, so such a message always forms a single bubble
        // of its own.
        return sa != null && sb != null && sa.userId != null && sa.userId.equals(sb.userId);
    }
}
