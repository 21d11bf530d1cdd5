package la.xinghui.hailuo.ui.alive.members;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A3: the lecture's members, opened from the room with its line. */
@RunWith(RobolectricTestRunner.class)
public class RtcLectureMembersActivityTest {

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
    public void listsTheMembers() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLineData line = new RtcLineData();
        line.lineId = "lecture1";
        line.lineName = "产品思维";
        RtcLectureMembersActivity.start(room, line);
        Activity members = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).contains("示例名称109")
                && AppDriver.visibleTexts(members).contains("示例名称113"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecture/member/list"));
    }

    @Test
    public void noMembersShowsTheEmptyView() throws Exception {
        server.state().object("responses").getAsJsonObject("GET /api/app/4.0/lecture/member/list")
                .add("list", new com.google.gson.JsonArray());
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLineData line = new RtcLineData();
        line.lineId = "lecture1";
        RtcLectureMembersActivity.start(room, line);
        Activity members = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).contains("暂无数据"), 10000));
    }
}
