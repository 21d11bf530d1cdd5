package la.xinghui.hailuo.ui.circle.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** C2: a circle post's page with its comments; replying to a comment. */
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

    private CirclePostDetailActivity open(String postId) throws Exception {
        // the link the circle's posts and notices open
        return (CirclePostDetailActivity) AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(),
                "myapp://app.example/circle_post_detail?postId=" + postId));
    }

    @Test
    public void showsThePostAndItsComments() throws Exception {
        CirclePostDetailActivity page = open("post688");
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 2, 10000));
        assertEquals("post688", page.getViewModel().postView.get().postId);
        assertTrue(AppDriver.visibleTexts(page).contains("欢迎大家一起交流学习。"));
    }

    @Test
    public void commentOnThePostFromTheBarUnderTheList() throws Exception {
        CirclePostDetailActivity page = open("post688");
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 2, 10000));
        AppDriver.textView(page.getWindow().getDecorView(), "写评论...").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("我也来说两句");
        AppDriver.textView(dialog.getWindow().getDecorView(), "提交").performClick();
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 3, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("POST /api/app/4.0/circle/reply/add"));
    }

    @Test
    public void replyToACommentIsPostedAndShownFirst() throws Exception {
        CirclePostDetailActivity page = open("post688");
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 2, 10000));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("说得好");
        AppDriver.textView(dialog.getWindow().getDecorView(), "提交").performClick();
        assertTrue(AppDriver.waitFor(() -> page.replyAdapter.getItemCount() == 3, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("POST /api/app/4.0/circle/reply/add"));
    }
}
