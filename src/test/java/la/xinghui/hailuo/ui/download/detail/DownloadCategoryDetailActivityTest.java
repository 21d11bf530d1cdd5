/*
 * Downloads two lessons from the class page with the download tests' helper, then opens the course
 * from my downloads and drives its detail screen. The course bar and a lesson row each open
 * another screen, and edit mode picks lessons and deletes them. openCourse starts the download
 * list directly, waits for the course, taps it and waits until the second lesson is listed. It can
 * therefore be called again after a delete to see what persisted. The test runs against a fresh
 * local server.
 */
package la.xinghui.hailuo.ui.download.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.yj.gs.R;

import java.util.Arrays;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivity;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;
import la.xinghui.hailuo.ui.college.video.CollegeVideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * A downloaded course opened from my downloads lists its videos; its bar opens the course, a
 * lesson its video player, and a picked lesson is deleted.
 */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class DownloadCategoryDetailActivityTest {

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

    /** Opens my downloads and taps the course there. */
    private static Activity openCourse(Activity page) throws Exception {
        // The list is started with the class page as context, skipping the profile tab.
        Activity downloads = AppDriver.start(new android.content.Intent(page, DownloadActitivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).contains("沟通力训练营"), 10000));
        CollegeMainActivityTest.row(downloads, "沟通力训练营").performClick();
        Activity detail = AppDriver.openNext();
        assertEquals(DownloadCategoryDetailActivity.class, detail.getClass());
        // The visible texts are the failure message, so a missing lesson reports what was listed
        // instead.
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("第二课 倾听的技巧"), 10000));
        return detail;
    }

    @Test
    public void courseOpensItsVideosPlaysOneAndDeletesAPickedOne() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        View first = DownloadActitivityTest.tapDownload(page, "第一课 认识沟通", "下载");
        View second = DownloadActitivityTest.tapDownload(page, "第二课 倾听的技巧", "下载");
        // Both lessons finish first, so the course holds two videos.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(first).contains("已下载")
                && AppDriver.visibleTexts(second).contains("已下载"), 10000));

        Activity detail = openCourse(page);
        assertTrue(AppDriver.visibleTexts(detail).containsAll(Arrays.asList("第一课 认识沟通", "第二课 倾听的技巧")));
        // the course bar opens the class page, a lesson plays in the course's video player
        detail.findViewById(R.id.category_bar).performClick();
        // openNext returns the screen the click started; only its class is checked.
        assertEquals(CollegeMainActivity.class, AppDriver.openNext().getClass());
        CollegeMainActivityTest.row(detail, "第一课 认识沟通").performClick();
        assertEquals(CollegeVideoPlayerActivity.class, AppDriver.openNext().getClass());

        // edit: the second lesson picked and unpicked again, the first picked and deleted
        detail.findViewById(R.id.edit_btn).performClick();
        // Tapped twice, the second lesson is picked and unpicked, so only the first is deleted.
        CollegeMainActivityTest.row(detail, "第二课 倾听的技巧").performClick();
        CollegeMainActivityTest.row(detail, "第二课 倾听的技巧").performClick();
        CollegeMainActivityTest.row(detail, "第一课 认识沟通").performClick();
        detail.findViewById(R.id.delete_btn).performClick();
        // The first lesson leaves the detail list while the second stays.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(detail).contains("第一课 认识沟通"), 10000));
        assertTrue(AppDriver.visibleTexts(detail).contains("第二课 倾听的技巧"));

        // A fresh list and detail screen still lack the first lesson, so the delete outlasts the
        // screen.
        Activity again = openCourse(page);
        assertFalse(AppDriver.visibleTexts(again).contains("第一课 认识沟通"));
    }
}
