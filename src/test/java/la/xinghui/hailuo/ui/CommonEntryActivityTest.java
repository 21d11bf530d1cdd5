/*
 * Starts the app's entry activity through AppDriver under different stored states and follows up
 * to three onward starts to see where the user lands. A fresh state leads to the guide, a seen
 * guide without sign-in leads to sign-in, and a signed-in user reaches MainActivity with a loaded
 * timeline. The link tests pass a content query parameter that holds JSON. A string url in it
 * opens that route's screen. Malformed JSON, an array, or a url that is not a string falls back to
 * the home tab.
 */
package la.xinghui.hailuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.entry.EntryLoginActivity;
import la.xinghui.hailuo.ui.entry.UserGuideActivity;
import la.xinghui.hailuo.ui.main.OrgDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The launcher leads to the guide, the sign-in screen or the home tab; a link from outside to its screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonEntryActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // setUp signs no one in; each test sets the state it needs before launching.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunShowsTheGuide() throws Exception {
        // launch(null) starts the entry screen with no link, and follow walks up to 3 onward
        // activity starts to the screen finally shown.
        Activity landed = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(UserGuideActivity.class, landed.getClass());
    }

    @Test
    public void signedOutGoesToSignIn() throws Exception {
        // Marking the guide as seen, without signing in, skips the guide and leaves sign-in as the
        // next step.
        SignedInUser.guideSeen(RuntimeEnvironment.getApplication());
        Activity landed = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(EntryLoginActivity.class, landed.getClass());
    }

    @Test
    public void signedInLandsOnTheHomeTimeline() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity landed = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, landed.getClass());
        RecyclerView timeline = landed.findViewById(R.id.home_rv);
        // The test waits for at least two items before scrolling to the last position.
        assertTrue(AppDriver.waitFor(() -> timeline.getAdapter().getItemCount() >= 2, 10000));
        // The last seeded ended lecture closes the timeline: the user scrolls down to it.
        timeline.scrollToPosition(timeline.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(landed).contains("高效沟通技巧"), 5000));
    }

    @Test
    public void aLinkFromOutsideOpensTheScreenOfItsContentUrl() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Uri link = Uri.parse("bookr://club.bookr/open?content="
                + Uri.encode("{\"url\":\"bookr://club.bookr/org_detail?id=org1\"}"));
        // A web page's link: the system finds the app's screen for it by the manifest's filters.
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // The browsable view intent must resolve to CommonEntryActivity through the manifest's
        // filters.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(CommonEntryActivity.class.getName(), entry.activityInfo.name);
        // setClassName turns the resolved match into an explicit intent, so AppDriver.start runs
        // the same activity the system chose.
        Activity landed = AppDriver.follow(AppDriver.start(view.setClassName(RuntimeEnvironment.getApplication(), entry.activityInfo.name)), 3);
        assertEquals(OrgDetailActivity.class, landed.getClass());
        // The description text comes from the server's data for org1, so seeing it means the
        // detail screen loaded that organization.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(landed).contains("专注企业学习与交流的科技公司。"), 10000));
    }

    @Test
    public void aLinkWhoseContentIsNotAnObjectLeadsToTheHomeTab() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Three contents: an unfinished object, a JSON array, and an object whose url is itself an
        // object. Each must end on MainActivity.
        for (String content : new String[]{"{\"url\":", "[\"bookr://club.bookr/main\"]", "{\"url\":{}}"}) {
            Uri link = Uri.parse("bookr://club.bookr/open?content=" + Uri.encode(content));
            Activity landed = AppDriver.follow(AppDriver.launch(link), 3);
            assertEquals(content, MainActivity.class, landed.getClass());
        }
    }
}
