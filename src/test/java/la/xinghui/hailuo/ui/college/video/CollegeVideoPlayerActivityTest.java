package la.xinghui.hailuo.ui.college.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.event.lecture.RefreshVideoProgressEvent;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;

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

/** K5: a chapter's video opened from the class page, played within the class's published videos. */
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

    @Test
    public void chapterRowPlaysItsVideoAmongThePublishedOnes() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        CollegeMainActivityTest.row(page, "第二课 倾听的技巧").performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CollegeVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ch2", intent.getStringExtra("ID"));
        VideoPlayList list = intent.getParcelableExtra("VIDEO_DATA_KEY");
        // The unpublished third lesson is not in the list; the clicked lesson is the one playing.
        assertEquals(2, list.videoList.size());
        assertEquals(1, list.playIndex);

        ActivityController<CollegeVideoPlayerActivity> player = Robolectric.buildActivity(CollegeVideoPlayerActivity.class, intent).setup();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(player.get()).contains("第二课 倾听的技巧"));
        // Closing the player tells the pages showing this chapter to refresh its progress.
        player.pause().stop().destroy();
        assertEquals(java.util.Collections.singletonList("ch2"), refreshed);
    }
}
