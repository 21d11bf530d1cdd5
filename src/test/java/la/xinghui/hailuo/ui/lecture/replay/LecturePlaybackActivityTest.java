package la.xinghui.hailuo.ui.lecture.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.avoscloud.leanchatlib.utils.SysUtils;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.media.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** L9: a lecture's replay — its audio list, played through the app's audio service. */
@RunWith(RobolectricTestRunner.class)
public class LecturePlaybackActivityTest {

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
    public void replayListsTheAudiosAndPlaysTheOneTapped() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lecture_playback?lectureId=lecture3");
        Activity replay = AppDriver.openNext();
        assertEquals(LecturePlaybackActivity.class, replay.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(replay).contains("第二节 表达"), 10000));
        assertTrue(AppDriver.visibleTexts(replay).contains("第一节 倾听"));

        AppDriver.tap(replay.getWindow().getDecorView(), "第二节 表达");
        assertTrue(PlayService.getInstance().isCurrentAudio("audio32"));
        assertEquals("la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // 另一个课堂的回放：它自己的问答，没有这里的音频（正在放的那节在浮动播放条上）
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lecture_playback?lectureId=lecture1");
        Activity other = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(other).contains("怎样判断需求的真伪？"), 10000));
        assertFalse(AppDriver.visibleTexts(other).contains("第一节 倾听"));
    }

    @Test
    public void failedLoadOffersReload() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lecture_playback?lectureId=lecture3");
        server.stop();
        Activity replay = AppDriver.openNext();
        com.avoscloud.leanchatlib.loadandretry.LoadingLayout loading = replay.findViewById(com.yj.gs.R.id.loadingLayout);
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == 2, 10000));
    }
}
