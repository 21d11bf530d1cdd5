package la.xinghui.hailuo.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** V2: all the live's barrage messages, opened with the intent the video live room builds. */
@RunWith(RobolectricTestRunner.class)
public class AllLiveTransientMsgActivityTest {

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

    private Activity open(LiveStatus status) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LiveDetailView live = new LiveDetailView();
        live.liveId = "live3575";
        live.convId = "conv3598";
        live.status = status;
        AllLiveTransientMsgActivity.start(app, live, "livemsg1");
        return AppDriver.follow(null, 1);
    }

    @Test
    public void listsTheLiveMessages() throws Exception {
        Activity all = open(LiveStatus.Ongoing);
        assertTrue(AppDriver.visibleTexts(all).contains("所有弹幕"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).contains("老师讲得很清楚")
                && AppDriver.visibleTexts(all).contains("大家好，欢迎来到直播间"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/live/msg/list/transient"));
    }

    @Test
    public void anEndedLiveTakesNoNewMessage() throws Exception {
        Activity all = open(LiveStatus.End);
        all.findViewById(R.id.inst_msg_btn).performClick();
        AppDriver.idle();
        assertEquals("课堂直播已结束，不能再发送弹幕啦~~", ShadowToast.getTextOfLatestToast());
    }
}
