package la.xinghui.hailuo.entity.ui.alive.question;

import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;

/**
 * An answer to a live lecture question.
 */
public class LectureAnswerView {
    public String answerId;
    public RTCSimplyUserView author;
    public String content;
    public long ts;
}
