package la.xinghui.hailuo.ui.lecture.bookr.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Entering an ended lecture by its room code from the home tab leads to its status page,
 * which says the lecture is over and whether a replay comes.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureStatusActivityTest {

    private StandInServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity enterCode(String code) throws Exception {
        AppDriver.tap(main, main.getString(R.string.home_enter_room_txt));
        Activity enter = AppDriver.follow(main, 1);
        ((TextView) enter.findViewById(R.id.enter_code_tv)).setText(code);
        tap(enter, R.id.enter_btn);
        int before = server.requests().size();
        AppDriver.waitFor(() -> server.requests().size() > before, 5000);
        AppDriver.waitFor(() -> false, 300);
        Activity info = AppDriver.follow(enter, 1);
        if (info instanceof EnterInfoActivity) {
            // The lecture's page: 确定 goes on as far as the lecture's state allows.
            tap(info, R.id.sure_btn);
            return AppDriver.follow(info, 1);
        }
        return info;
    }

    @Test
    public void endedLecturesShowTheirStatus() throws Exception {
        Activity ended = enterCode("100003");
        assertEquals(LectureStatusActivity.class, ended.getClass());
        List<String> texts = AppDriver.visibleTexts(ended);
        assertTrue(texts.contains("课堂已结束"));
        assertTrue(texts.contains("本课堂未提供回放"));
        assertTrue(texts.contains("高效沟通技巧"));

        // The host ends another lecture: its code now leads to its status too.
        server.state().find("lectureRooms", "lectureId", "lecture2").addProperty("status", "End");
        Activity second = enterCode("100002");
        assertEquals(LectureStatusActivity.class, second.getClass());
        assertTrue(AppDriver.visibleTexts(second).contains("用户研究方法"));
    }

    @Test
    public void aLectureNotEndedDoesNotShowTheStatusPage() throws Exception {
        Activity next = enterCode("100002");
        assertFalse(next instanceof LectureStatusActivity);
        assertFalse(next instanceof EnterInfoActivity && AppDriver.visibleTexts(next).contains("课堂已结束"));
    }

    /** Taps the control by the word it shows (its text may change with the state of the screen). */
    private static void tap(Activity screen, int id) {
        AppDriver.tap(screen.getWindow().getDecorView(), ((TextView) screen.findViewById(id)).getText().toString());
    }
}
