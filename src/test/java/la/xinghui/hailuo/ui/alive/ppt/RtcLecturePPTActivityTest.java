package la.xinghui.hailuo.ui.alive.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The live lecture's slides full screen, opened from the room's slide view: the host's has the
 * slide strip open and pages by it or by a swipe; a viewer's follows the host's slide.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcLecturePPTActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // as on signing out: the next test's user opens the chat afresh
        ChatManager.getInstance().closeClient();
        server.stop();
    }

    /** A finger drags across the slide by dx, from its centre. */
    private static void swipe(View slide, float dx) {
        int[] at = new int[2];
        slide.getLocationInWindow(at);
        float x = at[0] + slide.getWidth() / 2f;
        float y = at[1] + slide.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i * 10, action, x + dx * i / 10, y, 0);
            slide.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        AppDriver.idle();
    }

    @Test
    public void hostPagesFullScreenByTheStripAndBySwiping() throws Exception {
        RtcLectureEntryActivity room = RtcLectureEntryActivityTest.enterRoom();
        RtcLectureEntryActivityTest.startLecture(room, server);
        AppDriver.tapCentre(room.findViewById(R.id.ppt_full_icon));
        RtcLecturePPTActivity ppt = (RtcLecturePPTActivity) AppDriver.openNext();
        // the slide strip shows open: the host taps its second slide, then swipes back to the first
        AppDriver.tap(ppt.getWindow().getDecorView(), "2");
        assertEquals(1, ppt.imgsViewPager.getCurrentItem());
        swipe(ppt.imgsViewPager, ppt.imgsViewPager.getWidth() / 2f);
        assertTrue(AppDriver.waitFor(() -> ppt.imgsViewPager.getCurrentItem() == 0, 5000));
    }

    @Test
    public void aViewersFullScreenFollowsTheHostsSlide() throws Exception {
        // the host (u1, on another device) has started the lecture on its first slide
        JsonObject lecture = server.state().find("lectureRooms", "lectureId", "alive1");
        lecture.addProperty("status", "Ongoing");
        lecture.addProperty("liveStatus", "Ongoing");
        lecture.addProperty("speaker", "u1");
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000003");
        RtcLectureEntryActivity room = RtcLectureEntryActivityTest.enterRoom();
        AppDriver.tapCentre(room.findViewById(R.id.ppt_full_icon));
        RtcLecturePPTActivity ppt = (RtcLecturePPTActivity) AppDriver.openNext();
        assertEquals(0, ppt.imgsViewPager.getCurrentItem());

        // the host turns to the second slide on its device; the room tells its members
        RtcLectureEntryActivityTest.postAs(server, "13800000001", "lecture/ppt/record", "lectureId", "alive1", "pptId", "alive1-ppt2");
        assertTrue(AppDriver.waitFor(() -> ppt.imgsViewPager.getCurrentItem() == 1, 10000));
    }
}
