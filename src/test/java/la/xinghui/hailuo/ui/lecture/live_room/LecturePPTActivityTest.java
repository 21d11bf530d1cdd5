package la.xinghui.hailuo.ui.lecture.live_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.SysUtils;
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

/** A room's slides opened full screen from the slide view of the room, paged from the strip. */
@RunWith(RobolectricTestRunner.class)
public class LecturePPTActivityTest {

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
    public void slidesOpenFullScreenAndPage() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture4&conversationId=conv-lecture4");
        Activity room = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.lecture_ppt_view).getVisibility() == View.VISIBLE, 10000));
        // the room settles (its loading cover lifts 200 ms later) under the Q&A guide, which a tap
        // closes; then a finger on the full-screen icon, where it shows, opens the slides full screen
        AppDriver.waitFor(() -> false, 300);
        AppDriver.tapCentre(room.findViewById(R.id.view_qa_guide_img));
        AppDriver.tapCentre(room.findViewById(R.id.ppt_full_icon));
        Activity ppt = AppDriver.openNext();
        assertEquals(LecturePPTActivity.class, ppt.getClass());
        assertTrue(AppDriver.visibleTexts(ppt).contains("1/2"));

        RecyclerView strip = ppt.findViewById(R.id.history_rv);
        assertTrue(AppDriver.waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null, 10000));
        AppDriver.tap(ppt.getWindow().getDecorView(), "2");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(ppt).contains("2/2"), 10000));
    }
}
