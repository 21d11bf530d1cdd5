package la.xinghui.hailuo.ui.college.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import java.util.Arrays;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;
import la.xinghui.hailuo.ui.post.comment.PostCommentListActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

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

/** The class's message board opened from the class page: its members, messages, likes, a message's comments and writing one. */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class BoardDetailActivityTest {

    /**
     * Holds its own requests log and state; checks read both through server.requests() and
     * server.state().
     */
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
     * Each call opens a fresh class page and a fresh board, and returns only after the board's
     * first message list has loaded.
     */
    private Activity openBoard() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        page.findViewById(R.id.rr_class_board).performClick();
        Activity board = AppDriver.openNext();
        assertEquals(BoardDetailActivity.class, board.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(board).contains("第一课的案例很实用，推荐大家看看。"), 10000));
        return board;
    }

    /** The like button of the message that shows the text. */
    private static View likeButton(Activity board, String text) {
        // Climbs from the message's text to the nearest ancestor holding a like_btn, so the button
        // returned is that message's own and not another row's; a text with no such ancestor makes
        // the loop run off the top of the tree.
        View view = AppDriver.textView(board.getWindow().getDecorView(), text);
        while (view.findViewById(R.id.like_btn) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.like_btn);
    }

    private long likes() {
        // Counts exact matches of the logged request line, so every like sent during the test adds
        // one.
        return server.requests().stream().filter("POST /api/app/4.0/post/like"::equals).count();
    }

    @Test
    public void boardShowsTheClassAndItsMessagesAndOpensTheEditorForThisClass() throws Exception {
        Activity board = openBoard();
        assertTrue(server.requests().contains("GET /api/app/4.0/college/msg/board/list"));
        assertTrue(AppDriver.visibleTexts(board).containsAll(Arrays.asList("沟通力训练营", "华华", "芳芳", "今天的倾听练习做完了。")));

        View write = board.findViewById(R.id.comment_edit_btn);
        assertEquals(View.VISIBLE, write.getVisibility());
        // its word fades away as the page settles: its art stays
        assertNotNull(((ImageView) board.findViewById(R.id.comment_edit_icon)).getDrawable());
        write.performClick();
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("la.xinghui.hailuo.ui.post.AddTopicPostActivity", editor.getComponent().getClassName());
        PostToolbarView toolbar = null;
        // Goes through every extra because the key under which the toolbar is stored is not fixed
        // here; when several extras hold a PostToolbarView, the last one read wins.
        for (String key : editor.getExtras().keySet()) {
            if (editor.getExtras().get(key) instanceof PostToolbarView) {
                toolbar = (PostToolbarView) editor.getExtras().get(key);
            }
        }
        // Ties the editor to this class: refKey is the class id and the post type is "College".
        assertEquals("class1", toolbar.refKey);
        assertEquals("College", toolbar.postType.name());
    }

    @Test
    public void aMessageIsLikedOnceAndASecondTapSendsNothing() throws Exception {
        Activity board = openBoard();
        likeButton(board, "今天的倾听练习做完了。").performClick();
        assertTrue(AppDriver.waitFor(() -> likes() == 1, 10000));
        // The answer comes back: the message shows as liked.
        assertTrue(AppDriver.waitFor(() -> likeButton(board, "今天的倾听练习做完了。").isSelected(), 10000));
        // The first entry in "posted" is the like just sent, and it carries the tapped message's
        // id, p2.
        assertEquals("p2", server.state().array("posted").get(0).getAsJsonObject()
                .getAsJsonObject("params").get("postId").getAsString());

        likeButton(board, "今天的倾听练习做完了。").performClick();
        // The condition is never true, so this just lets a full second pass for any late request
        // before the count is checked.
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(1, likes());
    }

    @Test
    public void aTappedMessageOpensItsCommentsAndANewMessageWithALinkJoinsTheBoard() throws Exception {
        Activity board = openBoard();
        // the tapped message's comments open (replies there: PostCommentListActivityTest)
        AppDriver.textView(board.getWindow().getDecorView(), "今天的倾听练习做完了。").performClick();
        Activity comments = AppDriver.openNext();
        assertEquals(PostCommentListActivity.class, comments.getClass());
        // The comments page gets the message id as a postId query parameter of its intent's data
        // URI.
        assertEquals("p2", comments.getIntent().getData().getQueryParameter("postId"));

        board.findViewById(R.id.comment_edit_btn).performClick();
        Activity editor = AppDriver.openNext();
        HeaderLayout header = editor.findViewById(R.id.headerLayout);
        // an empty message is refused
        header.getRightTextView().performClick();
        // The empty message is refused with a toast before the link, the text and the pictures are
        // added.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.add_link_view).performClick();
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.add_link_title)).setText("倾听练习讲义");
        ((EditText) link.findViewById(R.id.add_link_url)).setText("https://www.example.com/listen");
        AppDriver.tap(link.getWindow().getDecorView(), "确定");
        ((EditText) editor.findViewById(R.id.edit_content)).setText("分享一份倾听练习的讲义。");
        editor.findViewById(R.id.choose_image).performClick();
        Intent selector = shadowOf(editor).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        // Two temporary PNG files whose names start "handout" and "notes", each holding three
        // bytes, stand in for the pictures the user picked.
        for (String name : new String[]{"handout", "notes"}) {
            java.io.File image = java.io.File.createTempFile(name, ".png");
            java.nio.file.Files.write(image.toPath(), new byte[]{4, 5, 6});
            picked.add(image.getPath());
        }
        // Hands the paths back to the editor under "extra_result_items" as an OK result of the
        // selector it started.
        shadowOf(editor).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));
        // the form shows both pictures as grid cells, then the add tile
        RecyclerView grid = editor.findViewById(R.id.recyclerView);
        // 3 children = the 2 pictures plus the add tile that follows them.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 3, 3000));
        header.getRightTextView().performClick();
        assertTrue(AppDriver.waitFor(editor::isFinishing, 10000));

        // the board shows it, and so does the board opened again: its link and picture kept
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(board).containsAll(Arrays.asList("分享一份倾听练习的讲义。", "倾听练习讲义")), 10000));
        Activity again = openBoard();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).containsAll(Arrays.asList("分享一份倾听练习的讲义。", "倾听练习讲义")), 10000));
        // The newest stored post is the last element of "posts"; the message string is passed to
        // assertTrue so a failure prints the stored post.
        com.google.gson.JsonObject kept = server.state().array("posts").get(server.state().array("posts").size() - 1).getAsJsonObject();
        assertEquals("https://www.example.com/listen", kept.getAsJsonObject("link").get("url").getAsString());
        assertTrue(kept.toString(), kept.getAsJsonArray("images").get(0).getAsString().contains("handout"));
        // its own comments page opens on it
        AppDriver.textView(again.getWindow().getDecorView(), "分享一份倾听练习的讲义。").performClick();
        Activity mine = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(mine).contains("分享一份倾听练习的讲义。"), 10000));
    }
}
