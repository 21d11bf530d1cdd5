package la.xinghui.hailuo.ui.post.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.router.UrlOpener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** P4: a post's comments: listed, replied to (an empty reply is refused). */
@RunWith(RobolectricTestRunner.class)
public class PostCommentListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PostCommentListActivity open() throws Exception {
        // the link a post list's comment button opens
        PostCommentListActivity page = (PostCommentListActivity) AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/post_comment?postId=post4098&fromList=true"));
        assertTrue(AppDriver.waitFor(() -> page.commentAdapter.getItemCount() >= 2, 10000));
        return page;
    }

    @Test
    public void repliesToAComment() throws Exception {
        PostCommentListActivity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // an empty reply is refused
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入评论内容.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("谢谢分享");
        dialog.findViewById(R.id.submit_btn).performClick();
        assertTrue(server.requests().toString(), AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/post/reply/add"), 10000));
        String commentId = server.state().array("posted").get(server.state().array("posted").size() - 1)
                .getAsJsonObject().getAsJsonObject("params").get("commentId").getAsString();
        // the reply is shown under the comment it answers
        assertTrue(AppDriver.waitFor(() -> page.commentAdapter.getDatas().stream().anyMatch(c -> c.commentId.equals(commentId)
                && c.replies.stream().anyMatch(r -> r.author != null && "u1".equals(r.author.userId))), 10000));
    }
}
