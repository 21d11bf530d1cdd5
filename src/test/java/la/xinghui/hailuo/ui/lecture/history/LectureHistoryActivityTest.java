/*
 * Checks that the lectures a user enters are recorded on the server and listed back, in two
 * places: the lecture history screen and the records list reached from the enter-code screen. Each
 * test first joins a lecture, either through a live-room deep link or by typing a room code, and
 * closes that screen. It then opens the listing and compares visible texts. The history test also
 * checks the order of entries and where a tapped entry leads, and the records test checks that a
 * second user's list holds none of the first user's lectures.
 */
package la.xinghui.hailuo.ui.lecture.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterCodeActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.ViewLecturesListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The lecture history (浏览记录): the lectures the user was in, each opening where it left off (room or replay). */
@RunWith(RobolectricTestRunner.class)
public class LectureHistoryActivityTest {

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
    public void historyListsTheLecturesTheUserWasInAndOpensThem() throws Exception {
        // 张明进过“产品经理的第一课”和“高效沟通技巧”，再进一次“提问的艺术”
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture4&conversationId=conv-lecture4");
        Activity room = AppDriver.openNext();
        // Waits for the join request to reach the server, so the history read afterwards can
        // include this lecture.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/join"), 10000));
        room.finish();

        Activity history = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LectureHistoryActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(history).contains("高效沟通技巧"), 10000));
        List<String> texts = AppDriver.visibleTexts(history);
        // The lecture joined just now comes first, ahead of the two entered earlier, whose
        // relative order is also fixed.
        assertTrue(texts.indexOf("提问的艺术") < texts.indexOf("产品经理的第一课"));
        assertTrue(texts.indexOf("产品经理的第一课") < texts.indexOf("高效沟通技巧"));
        // 没进过的课不在其中
        assertFalse(texts.contains("用户研究方法"));

        AppDriver.tap(history, "高效沟通技巧");
        // The tap's activity is not launched here; its intent is taken from the application's
        // started-activity queue, and only the URI path and lectureId are checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This entry opens the replay screen rather than a live room.
        assertEquals("/lecture_playback", next.getData().getPath());
        assertEquals("lecture3", next.getData().getQueryParameter("lectureId"));
    }

    /**
     * Opens the screen for entering a room by its code, the starting point of the records test.
     */
    private static Activity enterCodeScreen() throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EnterCodeActivity.class));
    }

    @Test
    public void theRoomsViewedShowInTheUsersRecords() throws Exception {
        Activity enter = enterCodeScreen();
        ((EditText) enter.findViewById(R.id.enter_code_tv)).setText("100002");
        // Submitting the code starts the join; the wait below only needs some activity to have
        // been started.
        AppDriver.tap(enter, "进入课堂");
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity.
        assertTrue(AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        enter.finish();

        // 重新打开：最近浏览里是刚进过的课，点开是浏览记录
        Activity again = enterCodeScreen();
        // Reopened, the screen lists the room just entered among its recent visits.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("用户研究方法"), 10000));
        AppDriver.tap(again, "最近访问");
        // Follows one screen on from the tap, which must be the records list.
        Activity records = AppDriver.follow(again, 1);
        assertEquals(ViewLecturesListActivity.class, records.getClass());
        // The records hold the room entered by code plus the ones entered before, but no lecture
        // this user never entered.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(records).containsAll(List.of("用户研究方法", "产品经理的第一课", "高效沟通技巧")), 10000));
        assertFalse(AppDriver.visibleTexts(records).contains("提问的艺术"));

        // 另一位用户的浏览记录里没有张明看过的课
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        // Remembers how many requests were logged so that only requests made after switching users
        // are searched.
        int asked = server.requests().size();
        Activity other = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ViewLecturesListActivity.class));
        // Waits for this user's own records request; one made for the first user earlier in the
        // test would otherwise match.
        assertTrue(AppDriver.waitFor(() -> server.requests().subList(asked, server.requests().size())
                .contains("GET /api/app/4.0/lecture/records/view/list"), 10000));
        // A condition that is never true, used as a 300 ms pause so the response is shown before
        // absence is checked.
        AppDriver.waitFor(() -> false, 300);
        assertFalse(AppDriver.visibleTexts(other).contains("用户研究方法"));
        assertFalse(AppDriver.visibleTexts(other).contains("高效沟通技巧"));
    }
}
