package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** L4: all the room's barrage messages, opened from a barrage in the room. */
@RunWith(RobolectricTestRunner.class)
public class AllLectureTransientMsgActivityTest {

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
    public void listsTheBarrageMessages() throws Exception {
        // 直播间点一条弹幕时带着课堂详情打开
        com.avoscloud.leanchatlib.utils.SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture1&conversationId=conv-lecture1");
        LectureEntryActivity room = (LectureEntryActivity) AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> room.lectureDetail != null, 10000));
        AllLectureTransientMsgActivity.start(room, room.lectureDetail, null);
        Activity all = AppDriver.follow(room, 1);
        assertTrue(AppDriver.visibleTexts(all).contains("所有弹幕"));
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/lecture/msg/list/transient"), 10000));
        assertTrue(AppDriver.visibleTexts(all).contains("说点什么…"));
    }
}
