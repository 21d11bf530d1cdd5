/*
 * Checks the members screen reached from a circle's settings screen through its members item. The
 * screen must list members by name, show the principal's role badge text, and load them with a GET
 * to the circle members API on a StandInServer started and stopped around the test.
 */
package la.xinghui.hailuo.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A circle's members with their role badges, opened from its settings screen by the members link. */
@RunWith(RobolectricTestRunner.class)
public class CircleMembersActivityTest {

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
    public void listsTheCircleMembers() throws Exception {
        Activity settings = CircleSettingActivityTest.settings();
        settings.findViewById(R.id.members_item).performClick();
        // followLink takes the screen the members item opened, and the class check fails if it is
        // another one.
        Activity page = AppDriver.followLink(settings);
        assertEquals(CircleMembersActivity.class, page.getClass());
        // Names appear only after the request returns, so the first is polled for up to 10000 ms;
        // the second is checked once, as the same load brings both.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).stream().anyMatch(t -> t.contains("华华")), 10000));
        assertTrue(AppDriver.visibleTexts(page).stream().anyMatch(t -> t.contains("敏敏")));
        // the principal's role badge names the role
        assertTrue(AppDriver.visibleTexts(page).contains("主理人"));
        // The request log proves the list came from the members endpoint.
        assertTrue(server.requests().contains("GET /api/app/4.0/circle/members"));
    }
}
