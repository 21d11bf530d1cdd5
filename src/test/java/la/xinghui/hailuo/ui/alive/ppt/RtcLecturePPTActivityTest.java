package la.xinghui.hailuo.ui.alive.ppt;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.alive.model.RtcLecturePptData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A5: the lecture's slides full screen, opened from the room's slide view. */
@RunWith(RobolectricTestRunner.class)
public class RtcLecturePPTActivityTest {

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
    public void pagesThroughTheSlides() throws Exception {
        RtcLecturePptData data = new RtcLecturePptData();
        data.lectureId = "lecture1";
        data.lectureTitle = "产品思维";
        data.ppts = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView ppt = new la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView();
            ppt.pptId = "ppt" + i;
            ppt.url = "https://api.example/files/sample-" + i + ".png";
            data.ppts.add(ppt);
        }
        data.pptStamps = new ArrayList<>();
        data.showStamps = true;
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLecturePPTActivity.launchWithData(room, data);
        RtcLecturePPTActivity ppt = (RtcLecturePPTActivity) AppDriver.follow(room, 1);
        assertTrue(AppDriver.visibleTexts(ppt).contains("1/2"));
        ppt.imgsViewPager.setCurrentItem(1);
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(ppt).contains("2/2"));
    }
}
