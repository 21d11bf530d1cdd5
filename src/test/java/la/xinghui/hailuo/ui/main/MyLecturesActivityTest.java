/*
 * Robolectric tests of the my-lectures screen, reached from the profile tab of the main screen.
 * Each test starts a fresh server and, when it needs rooms, adds them to the server's lectureRooms
 * array through lecture(). It then opens the screen with openFromProfile, which goes from the
 * launch screen to MainActivity and clicks into the list. The list must show the rooms the default
 * user u1 created or registered for and leave out every other room; with no such rooms, the empty
 * page shows.
 */
package la.xinghui.hailuo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** My lectures, opened from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MyLecturesActivityTest {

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

    /** A lecture as the lecture routes keep it: made by creator, with the users registered for it. */
    private void lecture(String id, String name, String creator, String... registered) {
        // The fields follow what the lecture routes read: the id doubles as the code, the
        // conversation id is conv- plus the id, and the status is Ready.
        JsonObject room = new JsonObject();
        room.addProperty("lectureId", id);
        room.addProperty("convId", "conv-" + id);
        room.addProperty("code", id);
        room.addProperty("name", name);
        room.addProperty("poster", "https://api.example/files/sample-1.png");
        // Start is one day from now: 24 * 3600 * 1000 = 86,400,000 ms. The L suffix makes the
        // product a long.
        room.addProperty("start", System.currentTimeMillis() + 24 * 3600 * 1000L);
        room.addProperty("status", "Ready");
        room.addProperty("creator", creator);
        JsonArray users = new JsonArray();
        for (String user : registered) {
            users.add(user);
        }
        room.add("registered", users);
        // Rooms are appended to the server's lectureRooms array, so rooms added later come after
        // earlier ones.
        server.state().array("lectureRooms").add(room);
    }

    @Test
    public void theLecturesTheUserCreatedOrRegisteredForAreListedAndOpenTheirRoom() throws Exception {
        // u1 created the first room and registered for the second, and has no tie to the third,
        // which must stay off the list.
        lecture("h3-mine", "我开的第一堂课", "u1");
        lecture("h3-joined", "报名参加的沟通课", "u3", "u1");
        lecture("h3-other", "别人的课", "u3", "u2");
        Activity lectures = openFromProfile();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(lectures).contains("我开的第一堂课"), 10000));
        assertTrue(AppDriver.visibleTexts(lectures).contains("报名参加的沟通课"));
        assertFalse(AppDriver.visibleTexts(lectures).contains("别人的课"));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecturer/list"));

        // 报名中的课堂点开进直播间; the newest is first
        RecyclerView rows = lectures.findViewById(R.id.common_reclyer_view);
        // Row 0 must be h3-joined, the room seeded after h3-mine, for the lectureId check below to
        // pass.
        rows.getChildAt(0).performClick();
        // Robolectric records the started activity instead of running it, so the next started
        // intent shows where the row leads.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("LectureEntryActivity"));
        assertEquals("h3-joined", opened.getData().getQueryParameter("lectureId"));
    }

    @Test
    public void noLecturesShowsTheEmptyPage() throws Exception {
        // 陈静 made no lecture and registered for none
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000008");
        Activity lectures = openFromProfile();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(lectures).contains("暂无数据"), 10000));
    }

    private Activity openFromProfile() throws Exception {
        // follow is given 3 activity starts to get from the launched screen to the main screen,
        // which the assert below checks.
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.re_profile).performClick();
        // The my-lectures entry exists only after the profile tab has been shown.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.profile_my_lectures) != null, 5000));
        main.findViewById(R.id.profile_my_lectures).performClick();
        Activity lectures = AppDriver.follow(main, 1);
        assertEquals(MyLecturesActivity.class, lectures.getClass());
        return lectures;
    }
}
