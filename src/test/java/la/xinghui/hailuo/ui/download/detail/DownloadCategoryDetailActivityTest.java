package la.xinghui.hailuo.ui.download.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** D2: a downloaded course opened from my downloads lists its downloaded videos. */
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

    @Test
    public void courseOpensWithItsDownloadedVideos() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        View first = DownloadActitivityTest.tapDownload(page, "第一课 认识沟通", "下载");
        View second = DownloadActitivityTest.tapDownload(page, "第二课 倾听的技巧", "下载");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(first).contains("已下载")
                && AppDriver.visibleTexts(second).contains("已下载"), 10000));

        Activity downloads = AppDriver.start(new android.content.Intent(page, DownloadActitivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).contains("沟通力训练营"), 10000));
        View category = AppDriver.textView(downloads.getWindow().getDecorView(), "沟通力训练营");
        while (!(category.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            category = (View) category.getParent();
        }
        category.performClick();
        Activity detail = AppDriver.openNext();
        assertEquals(DownloadCategoryDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).containsAll(
                Arrays.asList("第一课 认识沟通", "第二课 倾听的技巧")), 10000));
    }
}
