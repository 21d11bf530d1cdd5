/*
 * Robolectric tests that open the topic post list through a deep link against a local test server,
 * drive the vote panel and the like buttons, and check both what the screen shows and how many
 * requests reach the server. Each test starts a fresh server and signs the default user in before
 * opening the screen. open() waits for a text from the loaded posts, so later view lookups find
 * bound rows. calls() counts logged requests by their exact method-and-path string, which is how
 * the tests prove that a second tap sends nothing.
 */
package la.xinghui.hailuo.ui.post.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The topic's post list: voting in the topic's vote post, liking posts. */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class TopicPostListActivityTest {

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
        // The ACTION_VIEW intent carries topicId in its query, and setClass pins it to the
        // activity, so no intent resolution is involved.
        Activity list = AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/topic_posts?topicId=topic1"))
                .setClass(RuntimeEnvironment.getApplication(), TopicPostListActivity.class));
        // Waits up to 10 s for a text from the loaded posts; a failure here means the list never
        // loaded, not that a later step went wrong.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("纸质书"), 10000));
        return list;
    }

    private long calls(String call) {
        // Only exact matches count: two logged "POST /api/app/4.0/post/vote" entries give 2, and a
        // request with another path or method adds nothing.
        return server.requests().stream().filter(call::equals).count();
    }

    @Test
    public void votesInTheTopicPostOnce() throws Exception {
        Activity list = open();
        ViewGroup vote = list.findViewById(R.id.vote_view);
        View voteButton = AppDriver.textView(vote, "投票");
        // nothing chosen: refused
        voteButton.performClick();
        // The toast together with zero vote calls shows the choice is checked before any request
        // is made.
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("POST /api/app/4.0/post/vote"));

        ((RecyclerView) vote.getChildAt(0)).getChildAt(0).performClick();
        // The first option was tapped just above: row 0 of the RecyclerView that is the vote
        // view's first child.
        voteButton.performClick();
        // the answer is shown: the vote is closed with its count
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(vote).contains("3人参与"), 10000));
        // The server's "posted" array holds the bodies it received, and the vote is the first one.
        JsonObject sent = server.state().array("posted").get(0).getAsJsonObject();
        assertTrue(sent.toString(), sent.get("path").getAsString().endsWith("/post/vote") && sent.toString().contains("post-topic1"));
        voteButton.performClick();
        // waitFor with a condition that is never true just lets 300 ms of queued work run, and its
        // result is ignored; a late second request would be counted by then.
        AppDriver.waitFor(() -> false, 300);
        assertEquals(1, calls("POST /api/app/4.0/post/vote"));

        // opened again, by this user and by another: the votes cast, counted per option
        Activity again = open();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again.findViewById(R.id.vote_view)).contains("3人参与"), 10000));
        assertTrue(AppDriver.visibleTexts(again.findViewById(R.id.vote_view)).containsAll(java.util.List.of("67", "33")));
        // Switching to another seeded mobile shows the vote as that user sees it; they have not
        // voted, so the vote button still shows.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        Activity theirs = open();
        assertTrue(AppDriver.visibleTexts(theirs.findViewById(R.id.vote_view)).contains("投票"));
    }

    @Test
    public void likesTwoPostsEachOnce() throws Exception {
        Activity list = open();
        RecyclerView posts = list.findViewById(R.id.topic_post_rv);
        // Adapter positions 1 and 2 are the two posts tapped.
        for (int position = 1; position <= 2; position++) {
            View like = posts.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.like_btn);
            like.performClick();
            // the answer is shown before the next tap: liked, one more
            assertTrue(AppDriver.waitFor(() -> like.isSelected() && "3".contentEquals(((android.widget.TextView) like).getText()), 10000));
            // A second tap after the answer must send nothing more, so after position p there are
            // exactly p like calls, e.g. 2 after the second post.
            like.performClick();
            AppDriver.waitFor(() -> false, 300);
            assertEquals(position, calls("POST /api/app/4.0/post/like"));
        }
        // opened again: both liked by this user
        Activity again = open();
        RecyclerView kept = again.findViewById(R.id.topic_post_rv);
        for (int position = 1; position <= 2; position++) {
            // A fresh activity reads the likes back from the server, so both rows must come back
            // selected with count 3.
            View like = kept.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.like_btn);
            assertTrue(like.isSelected() && "3".contentEquals(((android.widget.TextView) like).getText()));
        }
    }
}
