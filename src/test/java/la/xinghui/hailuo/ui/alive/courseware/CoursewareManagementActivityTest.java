package la.xinghui.hailuo.ui.alive.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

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
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The video lecture's courseware and computer demos, opened from the room. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareManagementActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // The default sign-in acts as the host; later steps switch users by phone number.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A small US-ASCII PDF body, used as the uploaded file's content.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);

    /**
     * Starts the courseware screen for alive1 with false as the last argument, and follow steps to
     * the one activity it started.
     */
    private static Activity openCourseware() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        CoursewareManagementActivity.start(room, "alive1", false);
        return AppDriver.follow(room, 1);
    }

    @Test
    public void theHostUploadsCoursewareFromAComputerAndShowsIt() throws Exception {
        Activity courseware = openCourseware();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(courseware).contains("用户访谈实战课件"), 10000));
        // 主持人：可以上传
        View upload = courseware.findViewById(R.id.couseward_upload_btn);
        assertEquals(View.VISIBLE, upload.getVisibility());
        upload.performClick();
        Activity tips = AppDriver.follow(courseware, 1);
        assertEquals(CoursewardUploadTipsActivity.class, tips.getClass());
        TextView code = tips.findViewById(R.id.verify_code_tv);
        // The code arrives after the tips screen opens, so the wait ends once six characters are
        // shown.
        assertTrue(AppDriver.waitFor(() -> code.getText().length() == 6, 10000));
        // 电脑上打开网址，输入数字，上传 PDF
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("code", code.getText().toString())
                .addFormDataPart("file", "interview-outline.pdf", RequestBody.create(MediaType.parse("application/pdf"), PDF))
                .build();
        // A separate OkHttpClient posts directly to the server's upload path. The request carries
        // no app session, only the code read from the screen.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/pdf/upload").post(body).build()).execute()) {
            assertEquals(200, r.code());
        }
        // Confirming the tips and finishing the list leave no courseware screen open before it is
        // reopened.
        tips.findViewById(R.id.sure_btn).performClick();
        courseware.finish();

        // 再打开：两份课件都在；把新的放到课堂里显示
        Activity again = openCourseware();
        // The uploaded file is listed by its name without the .pdf extension.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).containsAll(List.of("用户访谈实战课件", "interview-outline")), 10000));
        View row = AppDriver.textView(again.getWindow().getDecorView(), "interview-outline");
        // The loop climbs from the matched text view to the row that is the RecyclerView's direct
        // child, so the tap is made on the whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.idle();
        // Tapping the row opens a dialog; choosing to show the file in class should finish the
        // courseware screen.
        AppDriver.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在课堂中显示").performClick();
        assertTrue(AppDriver.waitFor(again::isFinishing, 10000));

        // 别的成员：看得到课件，不能上传
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        // Signed in as another number, the user is a member who is not the host and opens the same
        // lecture.
        Activity viewer = openCourseware();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(viewer).containsAll(List.of("用户访谈实战课件", "interview-outline")), 10000));
        // Members who are not the host have no upload button at all, not just a disabled one.
        assertEquals(View.GONE, viewer.findViewById(R.id.couseward_upload_btn).getVisibility());
    }

    @Test
    public void listsTheComputerDemos() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        ComputerDemoManagementActivity.start(room, "alive1");
        Activity demos = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(demos).contains("用户访谈实战课件"), 10000));
    }

    @Test
    public void noCoursewareShowsTheEmptyText() throws Exception {
        // 提问的艺术还没有上传课件：听众李华看到的是空的
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity room = Robolectric.setupActivity(Activity.class);
        // lecture4 has no files on the server, so the list stays empty.
        CoursewareManagementActivity.start(room, "lecture4", false);
        Activity courseware = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(courseware).contains("暂未提供课件"), 10000));
        // The other lecture's courseware must not appear, which shows the list is loaded per
        // lecture id.
        assertFalse(AppDriver.visibleTexts(courseware).contains("用户访谈实战课件"));
    }
}
