package la.xinghui.hailuo.ui.download.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.yj.gs.R;

import java.nio.file.Files;
import java.util.Arrays;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * D1: course videos downloaded from the class page over loopback into the app's storage, then
 * listed under "my downloads" opened from the profile tab.
 */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class DownloadActitivityTest {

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

    /** Taps the chapter's download icon and answers the mobile-network question with the given button. */
    public static View tapDownload(Activity page, String chapter, String answer) {
        View row = CollegeMainActivityTest.row(page, chapter);
        row.findViewById(R.id.download_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.textView(dialog.getWindow().getDecorView(), answer).performClick();
        return row;
    }

    private static Activity openMyDownloads() throws Exception {
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.re_profile).performClick();
        AppDriver.idle();
        main.findViewById(R.id.profile_my_downloads).performClick();
        Activity downloads = AppDriver.openNext();
        assertEquals(DownloadActitivity.class, downloads.getClass());
        return downloads;
    }

    @Test
    public void videosDownloadedFromTheClassPageAreKeptAndListed() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        View first = tapDownload(page, "第一课 认识沟通", "下载");
        View second = tapDownload(page, "第二课 倾听的技巧", "下载");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(first).contains("已下载")
                && AppDriver.visibleTexts(second).contains("已下载"), 10000));
        assertTrue(server.requests().containsAll(Arrays.asList("GET /files/college-video-1.mp4", "GET /files/college-video-2.mp4")));
        // The files in the app's storage hold the bytes the server sent.
        FileDownloader downloader = FileDownloader.getInstance(page);
        for (String[] video : new String[][]{{"cv1", "college-video-1.mp4"}, {"cv2", "college-video-2.mp4"}}) {
            java.io.File file = downloader.resolveFile(downloader.getDownloadRecord(video[0]));
            assertTrue(file.getPath().startsWith(page.getExternalFilesDir(null).getPath()));
            assertArrayEquals(server.state().file(video[1]), Files.readAllBytes(file.toPath()));
        }

        Activity downloads = openMyDownloads();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).containsAll(
                Arrays.asList("沟通力训练营", "已完成 2 个", "暂无下载中的任务")), 10000));
    }

    @Test
    public void cancellingOnTheMobileNetworkDownloadsNothing() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        tapDownload(page, "第一课 认识沟通", "取消");
        AppDriver.waitFor(() -> false, 1000);
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("GET /files/")));

        Activity downloads = openMyDownloads();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).containsAll(
                Arrays.asList("暂无已下载的内容", "暂无下载中的任务")), 10000));
    }
}
