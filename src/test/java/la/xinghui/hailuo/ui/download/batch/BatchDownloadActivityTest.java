/*
 * Drives two batch-download flows end to end against a local server started fresh for each test:
 * an album reached by a link from the daily list, and the daily list's own batch screen reached
 * from its header menu. The helpers run in one order: a batch screen is opened and rows are
 * picked. download taps 下载, answers the network question and waits for the screen to finish.
 * assertDownloaded then polls the downloader's record for each id and compares the stored file
 * with the server's bytes, and myDownloads checks the listed titles. The second test reopens the
 * daily batch screen to check that finished audios can no longer be picked.
 */
package la.xinghui.hailuo.ui.download.batch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yj.gs.R;

import java.nio.file.Files;
import java.util.Arrays;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.router.UrlOpener;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;
import la.xinghui.hailuo.ui.download.detail.DownloadActitivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioListActivity;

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
 * An album's audios (from the album's list) and the day's audios (from the daily list's menu)
 * picked on the batch screens, downloaded over loopback into the app's storage and listed under my
 * downloads; audios already downloaded can't be picked again.
 */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadActivityTest {

    /**
     * Created in setUp and stopped in tearDown, so each test has its own server and its own
     * request log.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // The user is signed in before any screen starts, and the next line grants storage write
        // permission on the shadowed application so the app's permission check passes.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps 下载 and answers the mobile-network question; the screen closes once they are added. */
    private static void download(Activity batch) {
        // The dialog answered on the next line is read as the latest one shown, so it must be the
        // one this click opened.
        batch.findViewById(R.id.download_btn).performClick();
        AppDriver.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载").performClick();
        // The batch screen finishing is taken as the sign that the picked audios were handed to
        // the downloader; the test fails if that does not happen within 5000 ms.
        assertTrue(AppDriver.waitFor(batch::isFinishing, 5000));
    }

    /**
     * Waits up to 10000 ms for the record with this id to reach COMPLETED. The record is null
     * until the download is added, so both checks are needed.
     */
    private void assertDownloaded(String id, String file) throws Exception {
        FileDownloader downloader = FileDownloader.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(AppDriver.waitFor(() -> downloader.getDownloadRecord(id) != null
                && downloader.getDownloadRecord(id).getStatus() == DownloadFlag.COMPLETED, 10000));
        // Comparing the full byte array the server holds for the file with the bytes on disk at
        // the record's resolved path shows the download arrived complete and unaltered.
        assertArrayEquals(server.state().file(file),
                Files.readAllBytes(downloader.resolveFile(downloader.getDownloadRecord(id)).toPath()));
    }

    /**
     * Starts the my-downloads screen directly rather than through the profile tab.
     */
    private static Activity myDownloads() throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DownloadActitivity.class));
    }

    @Test
    public void anAlbumsPickedAudiosAreDownloadedAndListed() throws Exception {
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class));
        // openUrl returns true when the link is handled; the link names the album 职场.
        assertTrue(UrlOpener.openUrl(list, "bookr://club.bookr/albumAudioListView?name=职场", true));
        // The album screen the link opened is taken from the list activity before its rows are
        // awaited.
        Activity album = AppDriver.follow(list, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(album).contains("早读：如何开好一次会"), 10000));
        album.findViewById(R.id.batch_download_tv).performClick();
        Activity batch = AppDriver.openNext();
        assertEquals(BatchDownloadActivity.class, batch.getClass());
        // Both rows must be listed before they can be tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(batch).containsAll(Arrays.asList("早读：如何开好一次会", "早读：高效沟通")), 5000));

        CollegeMainActivityTest.row(batch, "早读：如何开好一次会").performClick();
        CollegeMainActivityTest.row(batch, "早读：高效沟通").performClick();
        // Idle lets the two taps update the count before its text is read: two picks show 已选择 2 项.
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(batch).contains("已选择 2 项"));
        download(batch);
        // The picked rows are ids audio-d1 and audio-d2, each served as the id plus .mp3.
        assertDownloaded("audio-d1", "audio-d1.mp3");
        assertDownloaded("audio-d2", "audio-d2.mp3");

        // The list shows titles that differ from the picked rows' texts (开会的学问 and 沟通的方法), so
        // those are the texts awaited.
        Activity downloads = myDownloads();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).containsAll(
                Arrays.asList("开会的学问", "沟通的方法")), 10000));
    }

    /** The daily list's "more" menu entry 批量下载 opens the daily batch screen. */
    private static Activity openDailyBatch(Activity list) throws Exception {
        // Walks the header's touchables for a clickable ImageView. If several match, the last one
        // wins; if none does, more stays null and the click throws.
        ViewGroup header = list.findViewById(R.id.headerLayout);
        View more = null;
        for (View v : header.getTouchables()) {
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                more = v;
            }
        }
        more.performClick();
        // Idle lets the menu dialog appear before it is read as the latest dialog.
        AppDriver.idle();
        AppDriver.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "批量下载").performClick();
        Activity batch = AppDriver.openNext();
        // The daily list opens a different batch screen class than the album does.
        assertEquals(DailyAudioBatchDownloadActivity.class, batch.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(batch).containsAll(Arrays.asList("早读：如何开好一次会", "早读：高效沟通")), 5000));
        return batch;
    }

    @Test
    public void theDaysAudiosAreDownloadedAndCanNotBePickedAgain() throws Exception {
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("早读：如何开好一次会"), 10000));
        Activity batch = openDailyBatch(list);
        // 全选 picks every listed audio; the day serves four, so the count reads 已选择 4 项.
        batch.findViewById(R.id.select_all_tv).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(batch).contains("已选择 4 项"));
        download(batch);
        // Each id's file is the id plus .mp3, e.g. audio-d3 is checked against audio-d3.mp3.
        for (String id : new String[]{"audio-d1", "audio-d2", "audio-d3", "audio-d4"}) {
            assertDownloaded(id, id + ".mp3");
        }
        Activity downloads = myDownloads();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(downloads).containsAll(
                Arrays.asList("开会的学问", "沟通的方法", "复盘课", "时间管理课")), 10000));

        // Opened again, the downloaded audios are not picked by a tap or by 全选: no 下载 bar shows.
        Activity again = openDailyBatch(list);
        // A tap on a downloaded row and then 全选 would each pick something if downloaded rows could
        // be picked.
        CollegeMainActivityTest.row(again, "早读：高效沟通").performClick();
        again.findViewById(R.id.select_all_tv).performClick();
        AppDriver.idle();
        // A hidden bottom bar after both attempts is taken to mean nothing was picked.
        assertFalse(again.findViewById(R.id.bottom_bar).isShown());
    }
}
