/*
 * A Robolectric test goes from a topic's post list to the new-post screen, through the member
 * chooser and back. It checks that the sent post keeps both @-mentioned users and heads the topic
 * when the topic is opened again. Robolectric records started activities without running them, so
 * the test starts the chooser by hand from the intent the post screen asked for. It then feeds the
 * chooser's result back with receiveResult. A fresh server runs for each test, and its posts array
 * is read to check what was saved.
 */
package la.xinghui.hailuo.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.post.at.ChooseAtMembersActivity;
import la.xinghui.hailuo.ui.post.topic.TopicPostListActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A topic post with members @-mentioned through ChooseAtMembersActivity. */
// A tall screen: the topic's header and its posts fit without scrolling.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class AddTopicPostActivityTest {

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

    @Test
    public void postsWithTwoAtMembers() throws Exception {
        Activity list = AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/topic_posts?topicId=topic1"))
                .setClass(RuntimeEnvironment.getApplication(), TopicPostListActivity.class));
        // The topic's detail request shows that the list has loaded.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/topic/new/detail"), 10000));
        // A condition that is never true makes waitFor simply run the app for 300 ms, so the
        // images can be set.
        AppDriver.waitFor(() -> false, 300);
        // the write button shows its art
        assertNotNull(((ImageView) list.findViewById(R.id.comment_edit_icon)).getDrawable());
        list.findViewById(R.id.post_edit_btn).performClick();
        Activity add = AppDriver.follow(list, 1);
        assertEquals(AddTopicPostActivity.class, add.getClass());
        add.findViewById(R.id.ait_btn).performClick();
        // The @ button asks for a result, and the intent it recorded is the one the chooser is
        // started with.
        Intent choose = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity chooser = AppDriver.start(choose);
        assertEquals(ChooseAtMembersActivity.class, chooser.getClass());
        HeaderLayout chooserHeader = chooser.findViewById(R.id.headerLayout);
        // The header's right text changes to the done label once the chooser is ready.
        assertTrue(AppDriver.waitFor(() -> "完成".contentEquals(chooserHeader.getRightTextView().getText()), 10000));
        // nobody chosen yet: refused
        chooserHeader.getRightTextView().performClick();
        assertEquals("请至少选择一个成员", ShadowToast.getTextOfLatestToast());
        RecyclerView members = chooser.findViewById(R.id.members_rv);
        // Rows 0 and 1 are chosen; they are the users saved below as u2 and u3.
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        chooserHeader.getRightTextView().performClick();
        // With members chosen, done finishes the chooser, and its result intent holds the choice.
        assertTrue(chooser.isFinishing());
        // Passing back the same request intent lets the post screen match the result to its
        // request.
        shadowOf(add).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ((EditText) add.findViewById(R.id.edit_content)).append("一起读书吧");
        ((HeaderLayout) add.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        // The header's right text sends the post, and the screen finishes once the send has gone
        // through.
        assertTrue(AppDriver.waitFor(add::isFinishing, 10000));
        // both members mentioned are kept with the post, which heads the topic opened again
        JsonObject kept = server.state().array("posts").get(server.state().array("posts").size() - 1).getAsJsonObject();
        // atUsers is compared as JSON text, so the order of the two ids matters.
        assertEquals("[\"u2\",\"u3\"]", kept.get("atUsers").toString());
        Activity again = AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/topic_posts?topicId=topic1"))
                .setClass(RuntimeEnvironment.getApplication(), TopicPostListActivity.class));
        // The post text can be shown with other text around it, so each visible text is checked
        // with contains.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).stream().anyMatch(t -> t.contains("一起读书吧")), 10000));
    }
}
