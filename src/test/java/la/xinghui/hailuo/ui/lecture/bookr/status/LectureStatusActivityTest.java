package la.xinghui.hailuo.ui.lecture.bookr.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.BookrService;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** B6: an ended lecture's status page: ended without replay, or replay being made. */
@RunWith(RobolectricTestRunner.class)
public class LectureStatusActivityTest {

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

    /** The lecture's status as the server gives it, with the action the lecture has reached. */
    private static EnterRoomResponse status(EnterRoomResponse.Action action) {
        EnterRoomResponse status = RestClient.getInstance().create(BookrService.class).getLectureStatus("lecture1").blockingFirst();
        status.action = action;
        return status;
    }

    /** The lecture entry page opened with the status hands over to the status page. */
    private static Activity enter(EnterRoomResponse status) throws Exception {
        EnterInfoActivity.start(RuntimeEnvironment.getApplication(), status);
        Activity info = AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return AppDriver.follow(info, 1);
    }

    @Test
    public void anEndedLectureTellsWhetherAReplayComes() throws Exception {
        Activity noReplay = enter(status(EnterRoomResponse.Action.EnterNoPlayback));
        assertEquals(LectureStatusActivity.class, noReplay.getClass());
        List<String> texts = AppDriver.visibleTexts(noReplay);
        assertTrue(texts.contains("课堂已结束"));
        assertTrue(texts.contains("本课堂未提供回放"));
        assertTrue(texts.contains("如何打造高效团队"));

        Activity making = enter(status(EnterRoomResponse.Action.EnterPlaybacking));
        assertTrue(AppDriver.visibleTexts(making).contains("请稍候，课堂回放正在生成中"));
    }

    @Test
    public void aLectureNotEndedShowsNoStatus() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LectureStatusActivity.class);
        intent.putExtra("ROOM_STATUS_KEY", status(EnterRoomResponse.Action.EnterLive));
        List<String> texts = AppDriver.visibleTexts(AppDriver.start(intent));
        assertFalse(texts.contains("课堂已结束"));
        assertTrue(texts.contains("如何打造高效团队"));
    }
}
