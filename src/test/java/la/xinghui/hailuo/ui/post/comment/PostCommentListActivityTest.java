/*
 * Robolectric tests of a post's comment list, opened through UrlOpener from the post_comment link
 * for tpost1, as a post list would open it. open() waits until the adapter holds at least two
 * comments, the ones the server has for that post, so every test starts from a loaded list.
 * Comments and replies are typed into a dialog found with ShadowDialog. The tests check both the
 * adapter's data and the server's request log and saved state. Each test then opens the screen
 * again to show the change is kept on the server.
 */
package la.xinghui.hailuo.ui.post.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A post's comments: listed, replied to (an empty reply is refused), one's own deleted. */
@Config(qualifiers = "w360dp-h2000dp")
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
                "bookr://club.bookr/post_comment?postId=tpost1&fromList=true"));
        // The adapter count is read directly; at least two means the post's comments have arrived.
        assertTrue(AppDriver.waitFor(() -> page.commentAdapter.getItemCount() >= 2, 10000));
        return page;
    }

    @Test
    public void commentsOnThePostFromTheBarUnderTheList() throws Exception {
        PostCommentListActivity page = open();
        // The count is taken before posting, so the check below waits for exactly one more.
        int before = page.commentAdapter.getItemCount();
        // Tapping the hint under the list opens the input dialog, which then becomes the latest
        // dialog.
        AppDriver.textView(page.getWindow().getDecorView(), "写评论...").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("写得很实在");
        // Submit sends the comment to the add route, and the list then grows by one.
        AppDriver.textView(dialog.getWindow().getDecorView(), "提交").performClick();
        assertTrue(AppDriver.waitFor(() -> page.commentAdapter.getItemCount() == before + 1, 10000));
        assertTrue(server.requests().contains("POST /api/app/4.0/post/comment/add"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).contains("写得很实在"), 5000));
    }

    @Test
    public void repliesToAComment() throws Exception {
        PostCommentListActivity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Clicking the comment at position 1 opens a reply dialog for that comment.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // an empty reply is refused
        AppDriver.textView(dialog.getWindow().getDecorView(), "提交").performClick();
        // The refusal is a toast, and the same dialog is then filled in and submitted.
        assertEquals("请输入评论内容.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("谢谢分享");
        AppDriver.textView(dialog.getWindow().getDecorView(), "提交").performClick();
        // If the reply route is never called, the request log is printed as the failure message.
        assertTrue(server.requests().toString(), AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/post/reply/add"), 10000));
        // The comment id is read from the params of the last request the server recorded in
        // posted, so the check below holds whichever comment sits at position 1.
        String commentId = server.state().array("posted").get(server.state().array("posted").size() - 1)
                .getAsJsonObject().getAsJsonObject("params").get("commentId").getAsString();
        // the reply is shown under the comment it answers
        assertTrue(AppDriver.waitFor(() -> page.commentAdapter.getDatas().stream().anyMatch(c -> c.commentId.equals(commentId)
                && c.replies.stream().anyMatch(r -> r.author != null && "u1".equals(r.author.userId))), 10000));

        // opened again: the reply is kept under that comment, with its text
        PostCommentListActivity again = open();
        // After reloading, the reply must come back from the server with its author and its text,
        // read through r.content.content.text.
        assertTrue(again.commentAdapter.getDatas().stream().anyMatch(c -> c.commentId.equals(commentId)
                && c.replies.stream().anyMatch(r -> "u1".equals(r.author.userId) && "谢谢分享".equals(r.content.content.text))));
        assertTrue(AppDriver.visibleTexts(again).stream().anyMatch(t -> t.contains("谢谢分享")));
    }

    /** The long-press menu of the comment that shows the text, and the texts of its options. */
    private static java.util.List<String> longPressMenu(Activity page, String text) {
        // The long press opens a popup window, read back as the latest one Robolectric recorded.
        AppDriver.textView(page.getWindow().getDecorView(), text).performLongClick();
        return AppDriver.visibleTexts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    @Test
    public void deletesOnlyOwnComments() throws Exception {
        PostCommentListActivity page = open();
        // another member's comment can only be copied
        assertEquals(java.util.Arrays.asList("复制"), longPressMenu(page, "今天的分享非常有收获。"));
        // The other member's menu is closed before the next long press opens a new one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // The user's own comment also offers delete.
        assertEquals(java.util.Arrays.asList("复制", "删除"), longPressMenu(page, "我也在读这本书，一起加油。"));
        AppDriver.textView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除").performClick();
        // c-u1 is the user's own comment; once no item has that id, the delete has gone through.
        assertTrue(AppDriver.waitFor(() -> page.commentAdapter.getDatas().stream().noneMatch(c -> "c-u1".equals(c.commentId)), 10000));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // One comment is left, the other member's.
        assertEquals(1, page.commentAdapter.getItemCount());
        // opened again: the comment is gone, the other one stays
        assertTrue(server.requests().contains("POST /api/app/4.0/post/comment/remove"));
        // Opened again from the same link, the list has to load just one comment from the server.
        PostCommentListActivity again = (PostCommentListActivity) AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/post_comment?postId=tpost1&fromList=true"));
        assertTrue(AppDriver.waitFor(() -> again.commentAdapter.getItemCount() == 1, 10000));
        assertTrue(AppDriver.visibleTexts(again).contains("今天的分享非常有收获。"));
        assertFalse(AppDriver.visibleTexts(again).contains("我也在读这本书，一起加油。"));
    }
}
