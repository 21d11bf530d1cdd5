/*
 * Robolectric test of the slides' PDF page, opened with the PDF_ID extra. Tapping the download
 * button saves the file under the app's external files directory, named after the PDF's title, and
 * turns the button into a view button. After the file is deleted, tapping view shows a toast and
 * puts the download button back.
 */
package la.xinghui.hailuo.ui.alive.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yj.gs.R;

import java.io.File;
import java.nio.file.Files;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The slides' PDF downloaded from the server into the app's files, then opened from there. */
@RunWith(RobolectricTestRunner.class)
public class LecturePdfDownloadActivityTest {

    /**
     * Started in setUp and stopped in tearDown; it serves both the PDF's details and its bytes.
     */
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
    public void downloadsThePdfAndAsksAgainWhenItWasDeleted() throws Exception {
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LecturePdfDownloadActivity.class)
                .putExtra("PDF_ID", "alive1-pdf"));
        // The title must load before the tap, because the file is named after it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).contains("用户访谈实战课件"), 10000));
        TextView button = page.findViewById(R.id.pdf_download_btn);
        AppDriver.tap(page.getWindow().getDecorView(), "下载并查看");
        // The button text changing is the sign that the download finished, with the longer 15000
        // wait for the transfer.
        assertTrue(AppDriver.waitFor(() -> "点击查看PDF".equals(button.getText().toString()), 15000));
        File saved = new File(page.getExternalFilesDir("files"), "用户访谈实战课件.pdf");
        // The saved bytes start with the PDF header, so the file holds the document the server
        // sent.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("%PDF-1.4"));

        // 文件被删了：提示重新下载
        assertTrue(saved.delete());
        AppDriver.tap(page.getWindow().getDecorView(), "点击查看PDF");
        assertEquals("下载文件已被删除，请重新下载", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the button goes back to download.
        assertEquals("下载并查看", button.getText().toString());
    }
}
