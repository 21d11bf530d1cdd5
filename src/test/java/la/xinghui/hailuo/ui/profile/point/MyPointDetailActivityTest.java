/*
 * Checks the points page reached from the profile tab under Robolectric, against a StandInServer
 * started per test. The page shows the total, the task groups and the tips. Some tests change the
 * user's points before the page opens, either by making a service call through RestClient as the
 * signed-in user or by editing server state. The expected totals then follow from simple
 * arithmetic on the initial data, and each check waits for them with AppDriver.waitFor.
 */
package la.xinghui.hailuo.ui.profile.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.ui.profile.ProfileScreens;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The points page from the profile tab: the total, the task groups and their states. */
@RunWith(RobolectricTestRunner.class)
public class MyPointDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Runs what the clicks left posted (ButterKnife re-enables its click listeners so).
        AppDriver.idle();
        server.stop();
    }

    /**
     * Opens the profile tab as the given user, taps the points row and checks that the points
     * screen opened. It does not wait for the page's data, so callers wait for the text they
     * expect.
     */
    private Activity openPoints(String mobile, String name) throws Exception {
        Activity main = ProfileScreens.openProfileTab(mobile, name);
        Activity points = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_my_points));
        assertEquals(MyPointDetailActivity.class, points.getClass());
        return points;
    }

    @Test
    public void pointsAndTasksAreShown() throws Exception {
        Activity points = openPoints(SignedInUser.MOBILE, "张明");
        // 118 earned before and 10 for the complete profile
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(points).contains("128"), 10000));
        List<String> texts = AppDriver.visibleTexts(points);
        // Passing the visible texts as the message prints all of them if the check fails.
        assertTrue(texts.toString(), texts.contains("每日任务") && texts.contains("每日签到(0/1)"));
        assertTrue(texts.toString(), texts.contains("去完成"));
        // The tips dialog explains the points.
        points.findViewById(R.id.point_usage_tv).performClick();
        assertTrue(ProfileScreens.dialogTexts().contains("学分可用于兑换课程和参加活动。"));
        // Closes the tips dialog before the list is scrolled and read.
        ProfileScreens.shownDialog().dismiss();
        // The second group and the tips below it, further down the list.
        RecyclerView list = points.findViewById(R.id.my_point_rv);
        // Scrolling to the last adapter position brings the later rows on screen, so their texts
        // become visible.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(points).contains("新手任务"), 5000));
        assertTrue(AppDriver.visibleTexts(points).contains("已完成"));
        assertTrue(AppDriver.visibleTexts(points).contains("学分可用于兑换课程和参加活动。"));
    }

    @Test
    public void eachUserHasTheirOwnPointsAndTasks() throws Exception {
        // 张明 heard an audio today: the listening task gave its points
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Signs in first so the call is made as that user; blockingFirst holds the test until the
        // server has answered.
        RestClient.getInstance().getHomeService().getAudioDetail("audio-d1", false).blockingFirst();
        Activity mine = openPoints(SignedInUser.MOBILE, "张明");
        // The total 133 is the 128 from the first test plus 5 for the listening task.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(mine).contains("133"), 10000));
        assertTrue(AppDriver.visibleTexts(mine).contains("已获得 5 积分"));
        // 陈静 has none yet, nor a complete profile
        Activity hers = openPoints("13800000008", "陈静");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(hers).contains("收听一节课(0/1)"), 10000));
        // The list holds whole texts, so this matches a view whose entire text is "0", a zero
        // total.
        assertTrue(AppDriver.visibleTexts(hers).contains("0"));
        assertFalse(AppDriver.visibleTexts(hers).contains("128"));
        assertFalse(AppDriver.visibleTexts(hers).contains("已获得 5 积分"));
        RecyclerView list = hers.findViewById(R.id.my_point_rv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(hers).contains("完善个人资料(0/1)"), 5000));
    }

    @Test
    public void aGiftSentInALectureRoomSpendsThesePoints() throws Exception {
        // 张明 sends a coffee (5 points) to the lecturer of his lecture room
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Signs in and spends points on a gift before the page opens; 123 below is 128 minus the
        // gift's 5.
        RestClient.getInstance().getLectureService().buyGift("gift2", "u2").blockingFirst();
        Activity points = openPoints(SignedInUser.MOBILE, "张明");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(points).contains("123"), 10000));
        assertFalse(AppDriver.visibleTexts(points).contains("128"));
    }

    @Test
    public void noTasksShowsTheEmptyPage() throws Exception {
        // Each remove(0) shifts the rest down, so three calls drop the first three tasks; an empty
        // page follows only if the initial data holds exactly three.
        server.state().array("pointTasks").remove(0);
        server.state().array("pointTasks").remove(0);
        server.state().array("pointTasks").remove(0);
        Activity points = openPoints(SignedInUser.MOBILE, "张明");
        LoadingLayout loading = points.findViewById(R.id.my_point_loading_view);
        // The loading layout switches to its Empty status when the server returns no tasks.
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == LoadingLayout.Empty, 10000));
    }
}
