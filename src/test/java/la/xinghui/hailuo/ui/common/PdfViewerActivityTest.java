/*
 * Writes small PDF files to the app's files directory, starts the viewer for each path through
 * PdfViewerActivity.start from a host activity, and checks the PDFView's load state and page
 * count. The started intent is taken from the application's shadow, so start must run before open
 * reads it. A null path and a path to no file both leave the view unloaded.
 */
package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.github.barteksc.pdfviewer.PDFView;
import com.yj.gs.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A downloaded PDF opens in the viewer from its path. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {

    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // The courseware screen opens the viewer: here the home screen stands for it.
        host = AppDriver.follow(AppDriver.launch(null), 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A minimal PDF with the given number of page objects, in the app's storage. */
    private static String pdf(String name, int pages) throws Exception {
        // The catalog is object 1 and the page tree is object 2 with its count set to pages; each
        // page then becomes object 3 onward, so for pages = 2 the page objects are 3 and 4.
        StringBuilder body = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) {
            body.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj\n");
        }
        body.append("%%EOF\n");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Written as ASCII, since the PDF keywords and numbers used here are all ASCII.
        Files.write(file.toPath(), body.toString().getBytes(StandardCharsets.US_ASCII));
        return file.getPath();
    }

    private Activity open(String path) throws Exception {
        PdfViewerActivity.start(host, path);
        // getNextStartedActivity takes the intent that start has just queued, so each open reads
        // its own intent rather than an earlier one.
        return AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachFileOpensWithItsPages() throws Exception {
        PDFView first = open(pdf("slides-a.pdf", 2)).findViewById(R.id.pdfView);
        assertTrue(first.isLoaded());
        assertEquals(2, first.getPageCount());
        // Pages are counted from zero, so the first page shown is 0.
        assertEquals(0, first.getCurrentPage());

        // A second file with a different count checks that the viewer loads each path afresh.
        PDFView second = open(pdf("slides-b.pdf", 5)).findViewById(R.id.pdfView);
        assertEquals(5, second.getPageCount());
    }

    @Test
    public void noPathOrAMissingFileLeavesTheViewerEmpty() throws Exception {
        assertFalse(((PDFView) open(null).findViewById(R.id.pdfView)).isLoaded());
        assertFalse(((PDFView) open("/nowhere/gone.pdf").findViewById(R.id.pdfView)).isLoaded());
    }
}
