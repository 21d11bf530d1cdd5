/*
 * Tests the topic post detail page, opened through a post_detail link for tpost1 and waited on
 * until its comment header text shows. submit fills the text box of the most recently shown dialog
 * and taps its submit text, so it must follow the click that opens a comment dialog. The test
 * comments on the post from its header, replies to a comment row, then reads the server's posted
 * log to see which request carried a comment id, and reopens the page to find both kept.
 */
package la.xinghui.hailuo.ui.topic;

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

/** A topic post's page with its comments; replying to a comment. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostDetailActivityTest {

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

    private Activity open() throws Exception {
        Activity page = AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/post_detail?topicId=topic1&postId=tpost1"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).stream().anyMatch(t -> t.startsWith("全部评论")), 10000));
        return page;
    }

    private static void submit(String text) {
        // The latest dialog is the comment box opened by the click just before the call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(text);
        AppDriver.tap(dialog.getWindow().getDecorView(), "提交");
    }

    @Test
    public void commentsOnThePostAndRepliesToAComment() throws Exception {
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Item count before commenting; each accepted comment or reply adds one item.
        int before = list.getAdapter().getItemCount();
        // the post itself: an empty comment is refused, then one is sent without a comment id
        page.findViewById(R.id.header_view).performClick();
        // Submits with nothing typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入评论内容.", ShadowToast.getTextOfLatestToast());
        submit("写得真好");
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == before + 1, 10000));
        // a comment below the post
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        submit("同意");
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == before + 2, 10000));
        assertTrue(AppDriver.visibleTexts(page).stream().anyMatch(t -> t.contains("写得真好")));
        assertTrue(AppDriver.visibleTexts(page).stream().anyMatch(t -> t.contains("同意")));
        com.google.gson.JsonArray posted = server.state().array("posted");
        // The last two entries of posted are the two sends in order: the comment on the post, then
        // the reply.
        com.google.gson.JsonObject onPost = posted.get(posted.size() - 2).getAsJsonObject().getAsJsonObject("params");
        com.google.gson.JsonObject onComment = posted.get(posted.size() - 1).getAsJsonObject().getAsJsonObject("params");
        assertEquals("tpost1", onPost.get("postId").getAsString());
        // Only the reply carries a comment id.
        assertTrue(!onPost.has("commentId") && onComment.has("commentId"));

        // opened again: the comment and the reply are kept
        Activity again = open();
        RecyclerView kept = again.findViewById(R.id.recycler_view);
        // Both additions were stored on the server, so the reopened list is two items longer.
        assertEquals(before + 2, kept.getAdapter().getItemCount());
        assertTrue(AppDriver.visibleTexts(again).stream().anyMatch(t -> t.contains("写得真好")));
        assertTrue(AppDriver.visibleTexts(again).stream().anyMatch(t -> t.contains("同意")));
        // 匿名 left unchecked: both show the commenter's name
        assertTrue(rowTexts(kept, "写得真好").stream().anyMatch(t -> t.contains("小明")));
        assertTrue(rowTexts(kept, "同意").stream().anyMatch(t -> t.contains("小明")));
    }

    private static java.util.List<String> rowTexts(RecyclerView list, String text) {
        // The visible texts of the first attached row holding the text; an AssertionError when no
        // row does.
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.List<String> texts = AppDriver.visibleTexts(list.getChildAt(i));
            if (texts.stream().anyMatch(t -> t.contains(text))) {
                return texts;
            }
        }
        throw new AssertionError("no row with " + text);
    }
}
