package la.xinghui.hailuo.entity.response.college;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardItemView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;

/**
 * A page of a class board's posts, with the board header (detail) and the post toolbar.
 */
public class GetMsgBoardResponse extends PageResponse<PostListView> {

    public static class BoardDetailView {
        public String classId;
        public String className;
        public int memberCount;
        public List<QNFile> avatars = new ArrayList<>();
        public List<MsgBoardItemView> events = new ArrayList<>();
    }

    public BoardDetailView detail;
    public PostToolbarView toolbar;
}
