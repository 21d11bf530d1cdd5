package la.xinghui.hailuo.entity.ui.college.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * A board message as its detail page shows it: the summary plus the first page of replies.
 */
public class MsgDetailView extends MsgSummaryView {
    public List<MsgReplyView> replies = new ArrayList<>();
}
