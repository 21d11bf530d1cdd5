/*
 * Exercises the replay screen reached from a deep link, whose list mixes audio sections and a
 * recorded video. A tapped video starts the video player activity, and a tapped audio goes through
 * the app's play service to the audio detail screen. The test then likes the audio, reopens its
 * screen to find the like kept, and opens another lecture's replay to check that the lists are per
 * lecture. Robolectric does not launch activities started by taps, so each one is taken from the
 * application's started-activity queue and started through AppDriver.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.common.YjVideoPlayerActivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A lecture's replay — its audios, played through the app's audio service, and its videos, through the video player. */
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
    public void replayListsTheAudiosAndVideosAndPlaysTheOneTapped() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lecture_playback?lectureId=lecture3");
        Activity replay = AppDriver.openNext();
        assertEquals(LecturePlaybackActivity.class, replay.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(replay).contains("第二节 表达"), 10000));
        assertTrue(AppDriver.visibleTexts(replay).containsAll(List.of("第一节 倾听", "课堂录像")));

        // 回放的视频：视频播放器放它
        AppDriver.tap(replay.getWindow().getDecorView(), "课堂录像");
        // The queued intent is launched explicitly; the player is then checked for the file URL
        // and for playing within 5 s.
        Activity video = AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(YjVideoPlayerActivity.class, video.getClass());
        IjkVideoView player = video.findViewById(R.id.video_player);
        assertTrue(player.getUrl().endsWith("/files/lecture3-video.mp4"));
        assertTrue(AppDriver.waitFor(player::isPlaying, 5000));
        video.finish();

        // 回放的音频：播放页取到它的详情，放的是它
        AppDriver.tap(replay.getWindow().getDecorView(), "第二节 表达");
        // The play service switches to this audio at the tap, before its screen exists.
        assertTrue(PlayService.getInstance().isCurrentAudio("audio32"));
        Activity audio = AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(AudioDetailPlayActivity.class, audio.getClass());
        // Queued service starts are delivered by hand before the detail request is awaited.
        AppDriver.deliverServiceStarts();
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/audio/player/view"), 10000));
        // A condition that is never true, used as a 300 ms pause so the response is shown before
        // the title and toast are checked.
        AppDriver.waitFor(() -> false, 300);
        assertTrue(AppDriver.visibleTexts(audio).contains("第二节 表达"));
        // The latest toast must not be the audio-not-found message.
        assertNotEquals("音频不存在", ShadowToast.getTextOfLatestToast());
        // 赞它；再打开播放页，赞还在
        AppDriver.tap(audio.getWindow().getDecorView(), "赞");
        // After the like, the count text reads 1.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(audio).contains("1"), 5000));
        audio.finish();
        AppDriver.tap(replay.getWindow().getDecorView(), "第二节 表达");
        Activity again = AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // On reopen, the like button turns disabled once the screen has loaded the kept like, and
        // the count still reads 1.
        assertTrue(AppDriver.waitFor(() -> !again.findViewById(R.id.audio_like_btn).isEnabled(), 10000));
        assertTrue(AppDriver.visibleTexts(again).contains("1"));

        // 另一个课堂的回放：它自己的问答，没有这里的音频（正在放的那节在浮动播放条上）
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lecture_playback?lectureId=lecture1");
        // lecture1's replay shows its own Q&A, so a section title from lecture3 must not be listed
        // in it.
        Activity other = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(other).contains("怎样判断需求的真伪？"), 10000));
        assertFalse(AppDriver.visibleTexts(other).contains("第一节 倾听"));
    }

    @Test
    public void failedLoadOffersReload() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lecture_playback?lectureId=lecture3");
        // Stopped after the intent is sent but before the screen opens, so the screen's load
        // fails.
        server.stop();
        Activity replay = AppDriver.openNext();
        com.avoscloud.leanchatlib.loadandretry.LoadingLayout loading = replay.findViewById(com.yj.gs.R.id.loadingLayout);
        // Status 2 is what this test requires after the failed load.
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == 2, 10000));
    }
}
