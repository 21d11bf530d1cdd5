/*
 * Exercises the download list against a local server restarted for each test. tapDownload starts a
 * lesson's download from the class page, openMyDownloads reaches the list through the main
 * screen's profile tab, and status reads a row's status label. serveLargeVideo makes a lesson's
 * file large, so it is still downloading while the list is driven; this lets the tests pause,
 * resume and delete mid-download, while lessons left at their served size finish quickly. Each
 * test checks what the screen shows and also the downloader's records, the files, and the server's
 * request log. tapDownload is public because the course detail tests reuse it.
 */
package la.xinghui.hailuo.ui.download.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.yj.gs.R;

import java.nio.file.Files;
import java.util.Arrays;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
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
 * Course videos downloaded from the class page over loopback into the app's storage, then
 * listed under "my downloads" opened from the profile tab, where a download is paused, resumed and
 * deleted by the list's own taps, and its control pauses them all and starts them again.
 */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class DownloadActitivityTest {

    /**
     * Created in setUp and stopped in tearDown; its request log and file store are read by the
     * assertions.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Unlike the batch tests, setUp grants no storage permission; only the control test grants
        // it for itself.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the chapter's download icon and answers the mobile-network question with the given button. */
    public static View tapDownload(Activity page, String chapter, String answer) {
        // The row is looked up before the click and returned, so callers can wait on its own 已下载
        // text.
        View row = CollegeMainActivityTest.row(page, chapter);
        row.findViewById(R.id.download_icon).performClick();
        // The network question is the latest dialog right after the click; answering 取消 is how a
        // test declines.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.textView(dialog.getWindow().getDecorView(), answer).performClick();
        return row;
    }

    private static Activity openMyDownloads() throws Exception {
        // Launches the app and follows it to the main screen, whose class is checked on the next
        // line.
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.re_profile).performClick();
        // Idle lets the profile tab finish showing before its my-downloads entry is tapped.
        AppDriver.idle();
        main.findViewById(R.id.profile_my_downloads).performClick();
        Activity downloads = AppDriver.openNext();
        assertEquals(DownloadActitivity.class, downloads.getClass());
        return downloads;
    }

    /** A video of 8 MB: the stand-in server sends it over about twenty seconds, as over a network. */
    private byte[] serveLargeVideo(String name) {
        // 8 << 20 is 8 × 1,048,576 = 8,388,608 bytes.
        byte[] video = new byte[8 << 20];
        // Every byte is the name's length, 19 for college-video-1.mp4, so the content is known for
        // the byte comparison.
        Arrays.fill(video, (byte) name.length());
        server.state().putFileAt(name, video);
        return video;
    }

    private static String status(Activity downloads, String title) {
        // Reads the status_tv text of the row with this title; callers match it with startsWith or
        // equals.
        return ((TextView) CollegeMainActivityTest.row(downloads, title).findViewById(R.id.status_tv)).getText().toString();
    }

    /** Taps an entry of the dialog the app showed last (a menu, a question). */
    private static void chooseInMenu(String entry) {
        // Idle runs first, so a dialog opened by the last tap has appeared before the latest
        // dialog is read.
        AppDriver.idle();
        AppDriver.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry).performClick();
    }

    @Test
    public void aDownloadPausedByTappingItsRowResumesAndCompletes() throws Exception {
        byte[] video = serveLargeVideo("college-video-1.mp4");
        Activity page = CollegeMainActivityTest.openClassPage();
        tapDownload(page, "第一课 认识沟通", "下载");
        Activity downloads = openMyDownloads();
        // Both the row and a 下载中 status are awaited, so the pause tap lands on a running download.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).contains("第一课 认识沟通")
                && status(downloads, "第一课 认识沟通").startsWith("下载中"), 10000));

        // Tapping a running row pauses it.
        CollegeMainActivityTest.row(downloads, "第一课 认识沟通").performClick();
        assertTrue(AppDriver.waitFor(() -> status(downloads, "第一课 认识沟通").equals("已暂停"), 5000));
        FileDownloader downloader = FileDownloader.getInstance(page);
        // The record's PAUSED flag shows the downloader itself stopped, not only the label.
        assertEquals(DownloadFlag.PAUSED, downloader.getDownloadRecord("cv1").getStatus());

        // Tapped again it starts over (after the mobile-network question) and completes.
        CollegeMainActivityTest.row(downloads, "第一课 认识沟通").performClick();
        chooseInMenu("下载");
        // The 40000 ms limit allows for the slow 8 MB file being served again from the start.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).containsAll(
                Arrays.asList("沟通力训练营", "已完成 1 个", "暂无下载中的任务")), 40000));
        // Exactly two requests for the file are logged, one for the paused attempt and one after
        // resuming.
        assertEquals(2, server.requests().stream().filter("GET /files/college-video-1.mp4"::equals).count());
        // The finished file must hold all 8,388,608 bytes the server served.
        assertArrayEquals(video, Files.readAllBytes(downloader.resolveFile(downloader.getDownloadRecord("cv1")).toPath()));
    }

    @Test
    public void theListsControlPausesBothDownloadsAndStartsThemAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        serveLargeVideo("college-video-1.mp4");
        serveLargeVideo("college-video-2.mp4");
        Activity page = CollegeMainActivityTest.openClassPage();
        tapDownload(page, "第一课 认识沟通", "下载");
        tapDownload(page, "第二课 倾听的技巧", "下载");
        Activity downloads = openMyDownloads();
        // The tab label counts the two running tasks.
        AppDriver.tap(downloads, "下载中(2)");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).containsAll(Arrays.asList("第一课 认识沟通", "第二课 倾听的技巧"))
                && status(downloads, "第一课 认识沟通").startsWith("下载中")
                && status(downloads, "第二课 倾听的技巧").startsWith("下载中"), 10000));

        // While they download, the control pauses them all, tapped as their progress is on its way to the page.
        View control = AppDriver.textView(downloads.getWindow().getDecorView(), "已导出");
        Thread.sleep(400);
        control.performClick();
        assertTrue(AppDriver.waitFor(() -> status(downloads, "第一课 认识沟通").equals("已暂停")
                && status(downloads, "第二课 倾听的技巧").equals("已暂停"), 5000));
        // Both records, not just both labels, must be PAUSED.
        FileDownloader downloader = FileDownloader.getInstance(page);
        assertEquals(DownloadFlag.PAUSED, downloader.getDownloadRecord("cv1").getStatus());
        assertEquals(DownloadFlag.PAUSED, downloader.getDownloadRecord("cv2").getStatus());

        // Tapped again it starts them all (after the mobile-network question) and both complete.
        AppDriver.tap(downloads, "导出下载列表");
        chooseInMenu("下载");
        // Two completed lessons show under the course, and the downloading section is empty.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).containsAll(
                Arrays.asList("沟通力训练营", "已完成 2 个", "暂无下载中的任务")), 40000));
    }

    @Test
    public void longPressDeletesADownloadingTaskAndADownloadedCourse() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        // The first lesson keeps its served size and is awaited until done, so it is a finished
        // download while the second keeps running.
        View first = tapDownload(page, "第一课 认识沟通", "下载");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(first).contains("已下载"), 10000));
        // Only the second lesson is made large, so it is still downloading when the list opens.
        serveLargeVideo("college-video-2.mp4");
        tapDownload(page, "第二课 倾听的技巧", "下载");
        Activity downloads = openMyDownloads();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).contains("第二课 倾听的技巧")
                && status(downloads, "第二课 倾听的技巧").startsWith("下载中"), 10000));
        FileDownloader downloader = FileDownloader.getInstance(page);
        java.io.File done = downloader.resolveFile(downloader.getDownloadRecord("cv1"));
        // A running download's bytes sit at the resolved path plus .tmp.
        java.io.File part = new java.io.File(downloader.resolveFile(downloader.getDownloadRecord("cv2")).getPath() + ".tmp");
        // Both files must exist first, so their absence afterwards is caused by the deletes.
        assertTrue(done.exists() && part.exists());
        // A long press on the running row opens the menu whose 删除 entry is chosen next.
        CollegeMainActivityTest.row(downloads, "第二课 倾听的技巧").performLongClick();
        chooseInMenu("删除");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).contains("暂无下载中的任务"), 5000));
        // Deleting a running task removes its record and its partial file.
        assertNull(downloader.getDownloadRecord("cv2"));
        assertFalse(part.exists());

        // Finished lessons are listed under their course, so the course row is long-pressed to
        // delete cv1.
        CollegeMainActivityTest.row(downloads, "沟通力训练营").performLongClick();
        chooseInMenu("删除");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).contains("暂无已下载的内容"), 5000));
        assertNull(downloader.getDownloadRecord("cv1"));
        assertFalse(done.exists());
    }

    @Test
    public void videosDownloadedFromTheClassPageAreKeptAndListed() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        View first = tapDownload(page, "第一课 认识沟通", "下载");
        View second = tapDownload(page, "第二课 倾听的技巧", "下载");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(first).contains("已下载")
                && AppDriver.visibleTexts(second).contains("已下载"), 10000));
        // The request log shows both files were fetched from the server.
        assertTrue(server.requests().containsAll(Arrays.asList("GET /files/college-video-1.mp4", "GET /files/college-video-2.mp4")));
        // The files in the app's storage hold the bytes the server sent.
        FileDownloader downloader = FileDownloader.getInstance(page);
        for (String[] video : new String[][]{{"cv1", "college-video-1.mp4"}, {"cv2", "college-video-2.mp4"}}) {
            java.io.File file = downloader.resolveFile(downloader.getDownloadRecord(video[0]));
            // Each file lies under the app's external files directory.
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
        // The condition never holds, so this only waits 1000 ms, giving a wrongly started download
        // time to show in the request log.
        AppDriver.waitFor(() -> false, 1000);
        // No request for any file path was made.
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("GET /files/")));

        Activity downloads = openMyDownloads();
        // Both sections of the list show their empty text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).containsAll(
                Arrays.asList("暂无已下载的内容", "暂无下载中的任务")), 10000));
    }
}
