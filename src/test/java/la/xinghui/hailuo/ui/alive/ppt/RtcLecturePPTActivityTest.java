package la.xinghui.hailuo.ui.alive.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivityTest;
import la.xinghui.hailuo.ui.alive.view.RtcLecturePptsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A5: the live lecture's slides full screen, opened from the room's slide view; the host pages there. */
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
        server.stop();
    }

    @Test
    public void hostPagesFullScreenAndTheRoomFollows() throws Exception {
        RtcLectureEntryActivity room = RtcLectureEntryActivityTest.enterRoom();
        RtcLectureEntryActivityTest.startLecture(room, server);
        room.findViewById(R.id.ppt_full_icon).performClick();
        RtcLecturePPTActivity ppt = (RtcLecturePPTActivity) AppDriver.openNext();
        // the host opens the slide strip and taps the second slide
        ppt.findViewById(R.id.ppt_fold_group).performClick();
        AppDriver.idle();
        RecyclerView strip = ppt.findViewById(R.id.history_rv);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.idle();
        assertEquals(1, ppt.imgsViewPager.getCurrentItem());
        ppt.finish();
        // the room shows the slide and the server keeps it for the room's members
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("2/2"), 10000));
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/ppt/record"), 10000));
        RtcLecturePptsView slides = room.findViewById(R.id.lecture_ppt_view);
        com.google.gson.JsonArray stamps = server.state().find("lectureRooms", "lectureId", "alive1").getAsJsonArray("pptStamps");
        assertEquals(slides.getCurPptId(), stamps.get(stamps.size() - 1).getAsJsonObject().get("pptId").getAsString());
    }
}
