/*
 * Opens a circle post's page through the same deep link the app routes, against a StandInServer
 * started and stopped around each test, and reads the page's replyAdapter and view model. It
 * checks that each post id loads its own text and comments. It checks that a comment written from
 * the bar under the list is added and is still there when the page is reopened. It also checks
 * that a reply to a tapped comment comes first, records the signed-in author and points at that
 * comment's author.
 */
package la.xinghui.hailuo.ui.circle.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;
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

/** A circle post's page with its comments; replying to a comment. */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class CirclePostDetailActivityTest {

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

    /**
     * Builds the intent with UrlOpener from the post link, so the app's own routing for such links
     * picks the screen; the cast fails if it picks another.
     */
    private CirclePostDetailActivity open(String postId) throws Exception {
        // the link the circle's posts and notices open
        return (CirclePostDetailActivity) AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(),
                "myapp://app.example/circle_post_detail?postId=" + postId));
    }

    @Test
    public void showsThePostAskedForWithItsComments() throws Exception {
        CirclePostDetailActivity page = open("cpost1");
        // cpost1 has two comments, so waiting for that count also waits for the load to finish.
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 2, 10000));
        assertEquals("cpost1", page.getViewModel().postView.get().postId);
        assertTrue(AppDriver.visibleTexts(page).contains("欢迎大家加入产品经理成长圈，每周三都有直播。"));
        // another post: its own text and comment
        CirclePostDetailActivity other = open("cpost2");
        assertTrue(AppDriver.waitFor(() -> other.replyAdapter.getItemCount() == 1, 10000));
        assertTrue(AppDriver.visibleTexts(other).contains("本周直播安排：周三晚八点，聊需求评审。"));
        // The first post's text is absent from the second page, so each page shows only its own
        // post.
        assertFalse(AppDriver.visibleTexts(other).contains("欢迎大家加入产品经理成长圈，每周三都有直播。"));
    }

    @Test
    public void commentOnThePostFromTheBarUnderTheList() throws Exception {
        CirclePostDetailActivity page = open("cpost1");
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 2, 10000));
        // The bar is found by its hint text; tapping it opens the comment dialog, which is then
        // the latest dialog shown.
        AppDriver.textView(page.getWindow().getDecorView(), "写评论...").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("我也来说两句");
        AppDriver.textView(dialog.getWindow().getDecorView(), "提交").performClick();
        // The count going from 2 to 3 shows the new comment was added to the list.
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 3, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // opened again, the post's new comment is there
        CirclePostDetailActivity again = open("cpost1");
        // A fresh page loads from the server, so finding the text there shows the comment was
        // saved.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("我也来说两句"), 10000));
    }

    @Test
    public void replyToACommentIsPostedAndShownFirstAlsoWhenOpenedAgain() throws Exception {
        CirclePostDetailActivity page = open("cpost1");
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 2, 10000));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The row at adapter position 1 is the comment being answered; its holder exists only if
        // that row is laid out, which the tall screen set in @Config gives room for.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("说得好");
        AppDriver.textView(dialog.getWindow().getDecorView(), "提交").performClick();
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 3, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        CirclePostDetailActivity again = open("cpost1");
        // Reopened, the page loads 3 replies, so the reply was saved on the server.
        assertTrue(AppDriver.waitFor(() -> again.replyAdapter.getItemCount() == 3, 10000));
        // Index 0 holds the newest reply.
        CirclePostReplyView first = again.replyAdapter.getDatas().get(0);
        assertEquals("说得好", first.comment);
        // The author u1 and the reply target u3 show the reply keeps both who wrote it and whom it
        // answers.
        assertEquals("u1", first.author.userId);
        // it answers the comment tapped, 王芳's
        assertEquals("u3", first.replyTo.userId);
    }
}
