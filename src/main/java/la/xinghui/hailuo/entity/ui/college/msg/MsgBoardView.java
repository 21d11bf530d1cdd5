package la.xinghui.hailuo.entity.ui.college.msg;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.QNFile;

/**
 * The message board of a class: member count, some member avatars and the latest lines.
 */
public class MsgBoardView {
    public int memberCount;
    public List<QNFile> avatars = new ArrayList<>();
    public List<MsgBoardItemView> msgs = new ArrayList<>();
}
