package la.xinghui.hailuo.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** V1: the video live room, its chat tab showing the live's messages. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveEntryActivityTest {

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
    public void chatShowsTheLiveMessages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveEntryActivity.class)
                .setData(Uri.parse("bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598"));
        Activity room = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> ((VideoLiveEntryActivity) room).liveDetail != null, 10000));
        // 直播页的聊天列出直播的弹幕
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("大家好，欢迎来到直播间")
                && AppDriver.visibleTexts(room).contains("老师讲得很清楚"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/live/msg/list/transient"));
    }

    @Test
    public void barrageSwitchTurnsTheBarrageOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveEntryActivity.class)
                .setData(Uri.parse("bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598"));
        Activity room = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.danmu_content_view) != null, 10000));
        room.findViewById(R.id.danmu_switcher_view).performClick();
        AppDriver.idle();
        assertEquals("弹幕已关闭", ShadowToast.getTextOfLatestToast());
        assertNull(room.findViewById(R.id.danmu_content_view));
    }

    @Test
    public void anEndedLiveTakesNoNewBarrage() throws Exception {
        server.state().object("responses").getAsJsonObject("GET /api/app/4.0/live/detail")
                .getAsJsonObject("detail").addProperty("status", "End");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveEntryActivity.class)
                .setData(Uri.parse("bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598"));
        Activity room = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> ((VideoLiveEntryActivity) room).liveDetail != null, 10000));
        AppDriver.idle();
        room.findViewById(R.id.inst_msg_btn).performClick();
        AppDriver.idle();
        assertEquals("课堂直播已结束，不能再发送弹幕啦~~", ShadowToast.getTextOfLatestToast());
    }
}
