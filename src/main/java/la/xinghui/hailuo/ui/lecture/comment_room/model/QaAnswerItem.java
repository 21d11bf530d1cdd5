/*
 * Row model for the answer list, filled in by QaAnswerItemMapper.toAnswerItems. Both record fields
 * point to the same object, and the spacing below a row depends only on bubbleType.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.model;

import la.xinghui.hailuo.entity.model.MsgRecordView;

/**
 * 回答列表里的一行：一条回答消息（record 和 msgRecord 是同一条）和它在气泡组里的样式。
 * 同一个人连续的回答合成一组：bubbleType 0 组首、1 组中、2 组尾、4 单独一条；
 * 组首显示发送人信息（showUserHeader），组尾下面留间隔（hasDividerBelow）。
 */
public class QaAnswerItem {
    public static final int BUBBLE_FIRST = 0;
    public static final int BUBBLE_MIDDLE = 1;
    public static final int BUBBLE_LAST = 2;
    /**
     * The single-bubble value is 4, not 3, and it is also the default until the mapper assigns a
     * type.
     */
    public static final int BUBBLE_SINGLE = 4;

    public MsgRecordView record;
    public MsgRecordView msgRecord;
    public int bubbleType = BUBBLE_SINGLE;
    public boolean showUserHeader = true;

    public QaAnswerItem(MsgRecordView record) {
        this.record = record;
        this.msgRecord = record;
    }

    public boolean hasDividerBelow() {
        return bubbleType == BUBBLE_LAST || bubbleType == BUBBLE_SINGLE;
    }

    /**
     * 下面要留间隔（一组回答的最后一条），同 hasDividerBelow。
     */
    public boolean needsSpacing() {
        return hasDividerBelow();
    }
}
