/*
 * Tests the PDF upload screen, which a bare activity starts for a result while the host is signed
 * in. setUp waits until the screen shows a six-character code. One test uses OkHttp to post a
 * small PDF with that code as a multipart form to the address the screen shows, confirms on the
 * screen, and checks that the OK result carries a response whose first image address gives back
 * the same bytes. The other confirms before any upload and expects a toast, with the screen still
 * open.
 */
package la.xinghui.hailuo.ui.lecture.bookr.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yj.gs.R;

import java.nio.charset.StandardCharsets;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.response.lecture.FinishResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Slides as a PDF: the screen shows the upload address and a code; the PDF is posted there
 * from a computer (multipart, with the code); the screen then hands back the kept file.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureUploadPdfActivityTest {

    /**
     * A minimal PDF as ASCII bytes; the kept file fetched back must match it byte for byte.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);

    private StandInServer server;
    private Activity caller;
    private Activity upload;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        // No screen of the app opens this one; it is started for its result.
        caller = Robolectric.setupActivity(Activity.class);
        caller.startActivityForResult(new Intent(caller, LectureUploadPdfActivity.class), 1);
        // Follows the start the caller asked for; the screen's result is read later through its
        // shadow.
        upload = AppDriver.follow(caller, 1);
        TextView code = upload.findViewById(R.id.verify_code_tv);
        // The code comes from the server, and reaching six characters means it has loaded.
        assertTrue(AppDriver.waitFor(() -> code.getText().length() == 6, 10000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static OkHttpClient http() {
        // A new client for each call; each response is closed by try-with-resources.
        return new OkHttpClient();
    }

    @Test
    public void aPdfPostedWithTheCodeComesBackToTheCaller() throws Exception {
        String page = ((TextView) upload.findViewById(R.id.web_url_tv)).getText().toString();
        // The shown address must end in the upload path; the post below sends to that path on the
        // server's base URL.
        assertTrue(page.endsWith("/pdf/upload"));
        String code = ((TextView) upload.findViewById(R.id.verify_code_tv)).getText().toString();
        // 电脑上打开网址，输入数字，上传 PDF
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("code", code)
                .addFormDataPart("file", "slides.pdf", RequestBody.create(MediaType.parse("application/pdf"), PDF))
                .build();
        // The server must accept the form with 200 before the screen is told the upload is done.
        try (Response r = http().newCall(new Request.Builder().url(server.baseUrl() + "/pdf/upload").post(body).build()).execute()) {
            assertEquals(200, r.code());
        }

        AppDriver.tap(upload.getWindow().getDecorView(), "已完成上传");
        assertTrue(AppDriver.waitFor(upload::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The result intent carries a FinishResponse as a parcelable under PDF_DATA_KEY.
        FinishResponse result = shadowOf(upload).getResultIntent().getParcelableExtra("PDF_DATA_KEY");
        assertTrue(result.success);
        // The returned address names a fixed host; putting the server's base URL in its place lets
        // the file be fetched from this server.
        String kept = result.images.get(0).replace("https://api.example", server.baseUrl());
        try (Response r = http().newCall(new Request.Builder().url(kept).build()).execute()) {
            assertArrayEquals(PDF, r.body().bytes());
        }
    }

    @Test
    public void confirmingBeforeTheUploadKeepsTheScreen() throws Exception {
        AppDriver.tap(upload.getWindow().getDecorView(), "已完成上传");
        // Waits for the not-uploaded toast, then lets pending work run before checking that the
        // screen did not finish.
        assertTrue(AppDriver.waitFor(() -> "pdf没有完成上传".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppDriver.idle();
        assertTrue(!upload.isFinishing());
    }
}
