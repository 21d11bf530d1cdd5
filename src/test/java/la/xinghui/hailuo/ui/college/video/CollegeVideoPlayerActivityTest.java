package la.xinghui.hailuo.ui.college.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yj.gs.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.event.lecture.RefreshVideoProgressEvent;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * A chapter's video opened from the class page, played within the class's published videos,
 * each video's progress kept under its own id.
 */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class CollegeVideoPlayerActivityTest {

    private StandInServer server;
    private final List<String> refreshed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(RefreshVideoProgressEvent event) {
        refreshed.add(event.videoId);
    }

    /** Taps the chapter's row on the class page and opens the player it asks for. */
    private static ActivityController<CollegeVideoPlayerActivity> play(Activity page, String chapter) {
        CollegeMainActivityTest.row(page, chapter).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CollegeVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CollegeVideoPlayerActivity> player = Robolectric.buildActivity(CollegeVideoPlayerActivity.class, intent).setup();
        AppDriver.idle();
        return player;
    }

    @Test
    public void chapterVideosPlayOnAndEachResumesWhereItWasLeft() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        ActivityController<CollegeVideoPlayerActivity> player = play(page, "第一课 认识沟通");
        VideoPlayList list = player.getIntent().getParcelableExtra("VIDEO_DATA_KEY");
        // The unpublished third lesson is not in the list.
        assertEquals(2, list.videoList.size());
        assertTrue(AppDriver.visibleTexts(player.get()).contains("第一课 认识沟通"));
        // The first lesson plays to its end and the second follows; two minutes of it are watched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertTrue(AppDriver.visibleTexts(player.get()).contains("第二课 倾听的技巧"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Closing the player tells the pages showing this chapter to refresh its progress.
        player.pause().stop().destroy();
        assertEquals(java.util.Collections.singletonList("ch1"), refreshed);

        // Opened again, the second lesson goes on from where it was left.
        ActivityController<CollegeVideoPlayerActivity> again = play(page, "第二课 倾听的技巧");
        IjkVideoView video = again.get().findViewById(R.id.video_player);
        assertTrue(AppDriver.waitFor(video::isPlaying, 5000));
        long at = video.getCurrentPosition();
        assertTrue(String.valueOf(at), at >= 110_000 && at <= 130_000);
    }
}
