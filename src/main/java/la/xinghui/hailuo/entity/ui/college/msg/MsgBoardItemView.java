package la.xinghui.hailuo.entity.ui.college.msg;

import la.xinghui.hailuo.entity.QNFile;

/**
 * A line of a class board ticker: who did what.
 */
public class MsgBoardItemView {
    public String msgId;
    public QNFile avatar;
    public String name;
    public String content;
    public long created;
}
