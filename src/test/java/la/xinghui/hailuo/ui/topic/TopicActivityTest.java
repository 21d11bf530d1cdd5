/*
 * Tests the topic screen, opened through an app link that UrlOpener turns into an intent, against
 * data on a server started for each test. open waits for the topic title before returning; it is
 * public and static, and row and texts are static and package-visible, so TopicAddPostActivityTest
 * reuses all three. row only looks through the RecyclerView's currently attached children, so a
 * test scrolls to the end first when the post may sit below the topic header. The tests cover
 * listing, the join button, liking once and opening a post's detail.
 */
package la.xinghui.hailuo.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

import static org.robolectric.Shadows.shadowOf;

import standin.server.StandInServer;

/** A topic's page with its posts; a tapped post opens its detail, the button opens a new post. */
// A tall screen: the topic's header and its posts fit without scrolling.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    /**
     * One server per test; tests read its request log as "METHOD path" strings.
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

    /** The topic's page through the link a topic post carries. */
    public static Activity open() throws Exception {
        // Opens the topic1 page; the wait below makes every caller see loaded data before touching
        // rows.
        Activity page = AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/topic_detail?topicId=topic1"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).contains("每天读书半小时"), 10000));
        return page;
    }

    static RecyclerView.ViewHolder row(Activity page, String text) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Only attached children are searched, so a post scrolled off screen is not found; the
        // first row with any text containing the given part wins, otherwise an AssertionError is
        // thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View child = list.getChildAt(i);
            if (texts(child).stream().anyMatch(t -> t.contains(text))) {
                return list.getChildViewHolder(child);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Collects the text of every TextView in the subtree depth-first, without checking whether
        // it is visible.
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void showsTheTopicAndItsPosts() throws Exception {
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Scrolls to the last item so that post is attached before its text is looked for.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).stream().anyMatch(t -> t.contains("坚持打卡第十天。")), 5000));
    }

    @Test
    public void joinButtonOpensANewPostForTheTopic() throws Exception {
        Activity page = open();
        page.findViewById(R.id.add_post_btn).performClick();
        // The button starts the add-post page for a result; Robolectric records the intent instead
        // of launching it, so the test starts it itself.
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        // resolveActivity finds the activity matching the intent, and its class name is set on the
        // intent before AppDriver.start launches it.
        Activity add = AppDriver.start(next.setClassName(page, page.getPackageManager().resolveActivity(next, 0).activityInfo.name));
        assertEquals(TopicAddPostActivity.class, add.getClass());
        // The topic id travels as a query parameter of the intent's data.
        assertEquals("topic1", next.getData().getQueryParameter("topicId"));
    }

    @Test
    public void likingAPostCountsOnce() throws Exception {
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        android.view.View like = row(page, "坚持打卡第十天。").itemView.findViewById(R.id.like_view);
        like.performClick();
        // The tap has to send a like request to the server.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/topic/post/like"), 10000));
        // the answer is shown first: the post is liked and counts one more
        assertTrue(AppDriver.waitFor(() -> like.isSelected() && "3".contentEquals(((android.widget.TextView) like).getText()), 10000));
        like.performClick();
        // A condition that is never true makes this a plain 300 ms wait, giving any second request
        // time to arrive before the count.
        AppDriver.waitFor(() -> false, 300);
        // Exactly one like request in the log: the second tap on the already selected like sent
        // none.
        assertEquals(1, server.requests().stream().filter("POST /api/app/4.0/topic/post/like"::equals).count());

        // opened again: the like is kept for this user; the other post is not liked by them
        Activity again = open();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        android.view.View kept = row(again, "坚持打卡第十天。").itemView.findViewById(R.id.like_view);
        // The count of 3 after reopening comes from the server, so the like was stored there.
        assertTrue(kept.isSelected() && "3".contentEquals(((android.widget.TextView) kept).getText()));
        assertFalse(row(again, "我这周读完了一本历史书。").itemView.findViewById(R.id.like_view).isSelected());
    }

    @Test
    public void tappingAPostOpensItsDetail() throws Exception {
        Activity page = open();
        // the first of the two posts (under the topic's vote row) opens its own detail
        row(page, "我这周读完了一本历史书。").itemView.performClick();
        // The click's pending launch is started here; the class check below confirms it is the
        // detail page.
        Activity detail = AppDriver.openNext();
        assertEquals(TopicPostDetailActivity.class, detail.getClass());
        // The post id tpost1 comes from the tapped row's link.
        assertEquals("tpost1", detail.getIntent().getData().getQueryParameter("postId"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).stream().anyMatch(t -> t.startsWith("全部评论")), 10000));
        // The detail page loaded its post from the server.
        assertTrue(server.requests().contains("GET /api/app/4.0/topic/post/detail"));
    }
}
