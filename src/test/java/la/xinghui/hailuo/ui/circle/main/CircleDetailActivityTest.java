/*
 * Tests a circle's page, opened by an explicit intent that carries the circle's deep link, against
 * a StandInServer started before and stopped after each test. It checks the circle name and item
 * count, and the screens that the add-post and question-management buttons start. It also checks
 * that liking a post sends one request however often it is tapped. The static open() and
 * loadedPosts() helpers are also used by the other circle tests to reach this page and read its
 * posts.
 */
package la.xinghui.hailuo.ui.circle.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.ui.circle.CircleAddNewPostActivity;
import la.xinghui.hailuo.ui.circle.question.CircleQuestionMgrActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A circle's page with its posts, and the ways out of it (new post, question management). */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {

    /**
     * The circle id used by every test here.
     */
    static final String CIRCLE = "circle1";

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

    public static Activity open(String circleId) throws ClassNotFoundException {
        // setClass makes the intent explicit, so this activity starts directly while still getting
        // the link as its data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://app.example/circle_detail?circleId=" + circleId))
                .setClass(RuntimeEnvironment.getApplication(), CircleDetailActivity.class);
        return AppDriver.start(intent);
    }

    /** The circle's page opened and loaded: its posts, newest first, as the user sees them. */
    public static java.util.List<CirclePostListView> loadedPosts(String circleId) throws Exception {
        CircleDetailActivity page = (CircleDetailActivity) open(circleId);
        // Waits only for postAdapter to exist; its items are then copied in adapter order,
        // starting from index 0.
        assertTrue(AppDriver.waitFor(() -> page.postAdapter != null, 10000));
        java.util.List<CirclePostListView> posts = new java.util.ArrayList<>();
        for (int i = 0; i < page.postAdapter.getItemCount(); i++) {
            posts.add((CirclePostListView) page.postAdapter.getItem(i));
        }
        return posts;
    }

    @Test
    public void showsTheCircleAndItsPosts() throws Exception {
        CircleDetailActivity page = (CircleDetailActivity) open(CIRCLE);
        assertTrue(AppDriver.waitFor(() -> page.postAdapter != null, 10000));
        assertEquals("产品经理成长圈", page.getViewModel().circleName.get());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // its two posts and two answered questions (not the two waiting), below the circle's header
        assertEquals(4, page.postAdapter.getItemCount());
        // The RecyclerView's own adapter is checked apart from postAdapter, to show that rows
        // reached the list itself.
        assertTrue(list.getAdapter().getItemCount() > 2);
        assertTrue(server.requests().contains("GET /api/app/4.0/circle/detail"));
    }

    @Test
    public void addPostAndQuestionButtonsOpenTheirScreens() throws Exception {
        CircleDetailActivity page = (CircleDetailActivity) open(CIRCLE);
        assertTrue(AppDriver.waitFor(() -> page.postAdapter != null, 10000));
        page.findViewById(R.id.add_post_btn).performClick();
        // Under Robolectric the start request is recorded, not launched, so the circle page stays
        // in front for the next tap.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CircleAddNewPostActivity.class.getName(), next.getComponent().getClassName());
        // The new-post screen gets the circle id under the CIRCLE_ID extra.
        assertEquals(CIRCLE, next.getStringExtra("CIRCLE_ID"));
        page.findViewById(R.id.question_mgr_btn).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(CircleQuestionMgrActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void likingAPostCountsOnceOnly() throws Exception {
        CircleDetailActivity page = (CircleDetailActivity) open(CIRCLE);
        assertTrue(AppDriver.waitFor(() -> page.postAdapter != null, 10000));
        // The test keeps this same object and reads the like state and count changes on it later.
        CirclePostListView post = (CirclePostListView) page.postAdapter.getItem(0);
        int likes = post.getLikeNum();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Scrolling and idling lay out position 1, the row of post 0 just after the header row, so
        // its view holder is not null.
        list.scrollToPosition(1);
        AppDriver.idle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.like_view).performClick();
        // Waits up to 10000 ms for the object to report liked; the count must then be exactly one
        // higher.
        assertTrue(AppDriver.waitFor(post::isLike, 10000));
        assertEquals(likes + 1, post.getLikeNum());
        // a second tap on a liked post sends nothing
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.like_view).performClick();
        // The never-true condition only lets up to 300 ms pass, so any request from the second tap
        // has time to be sent.
        AppDriver.waitFor(() -> false, 300);
        // Exactly one like request is recorded for the two taps.
        assertEquals(1, server.requests().stream().filter("POST /api/app/4.0/circle/post/like"::equals).count());
        assertEquals(likes + 1, post.getLikeNum());
    }
}
