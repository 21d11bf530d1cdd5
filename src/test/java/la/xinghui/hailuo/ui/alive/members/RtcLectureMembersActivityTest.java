/*
 * Robolectric tests of the video lecture's members screen, which openMembers starts with an
 * RtcLineData naming lecture alive1. The test first checks that the list holds only this lecture's
 * members and shows the room's capacity of 200 with no expand option. It then lowers the room's
 * limit to 4 in the server's state and signs in as a fourth user, who opens the room. The members
 * screen is reopened, scrolled down to find the new member, and scrolled back up to see a capacity
 * of 4 and the expand option.
 */
package la.xinghui.hailuo.ui.alive.members;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The video lecture's members (its own) and how many the room holds, opened from the room with its line. */
@RunWith(RobolectricTestRunner.class)
public class RtcLectureMembersActivityTest {

    /**
     * Each test gets its own server; the limit change made below does not carry over to other
     * tests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity openMembers() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        // Only the line id and name are set; the screen takes the lecture to list from lineId.
        RtcLineData line = new RtcLineData();
        line.lineId = "alive1";
        line.lineName = "视频课堂：用户访谈实战";
        RtcLectureMembersActivity.start(room, line);
        // A bare Activity starts the screen, and follow(room, 1) returns what it launched.
        return AppDriver.follow(room, 1);
    }

    @Test
    public void listsTheMembersAndWhoComesIn() throws Exception {
        Activity members = openMembers();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).containsAll(List.of("小明", "华华", "芳芳")), 10000));
        // 别的课堂的成员不在这里；课堂能容 200 人，还没满
        assertFalse(AppDriver.visibleTexts(members).contains("敏敏"));
        assertTrue(AppDriver.visibleTexts(members).contains("最多 200 人"));
        // With room to spare, no expand option is offered.
        assertFalse(AppDriver.visibleTexts(members).contains("课堂扩容"));
        members.finish();
        // Changed after the first screen is finished, so the reopened screen is the one that reads
        // the limit of 4.
        server.state().find("lectureRooms", "lectureId", "alive1").addProperty("limit", 4);

        // 赵敏进了课堂：再打开成员有她
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        // The fourth user opening the room is what makes them a member.
        RtcLectureEntryActivity.openAliveRoom(RuntimeEnvironment.getApplication(), "alive1", 3, false);
        AppDriver.openNext();
        // The detail request is taken as the sign that the room has loaded.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/lecture/detail"), 10000));
        Activity again = openMembers();
        RecyclerView rows = again.findViewById(R.id.data_rv);
        // The adapter is set once data arrives, hence the null check; four rows means the newcomer
        // is in the list.
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 4, 10000));
        // Scrolls to the last row, since the newest member may be out of view.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("敏敏"), 10000));
        // 只容 4 人的课堂满了：说最多 4 人，给出课堂扩容
        rows.scrollToPosition(0);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).containsAll(List.of("最多 4 人", "课堂扩容")), 10000));
    }
}
