package la.xinghui.hailuo.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.circle.main.CircleDetailActivityTest;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** C3: writing a circle post with text and a picked image; an empty post is refused. */
@RunWith(RobolectricTestRunner.class)
public class CircleAddNewPostActivityTest {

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

    private Activity open() throws Exception {
        // from the circle's page, as a user does
        Activity circle = CircleDetailActivityTest.open("circle452");
        circle.findViewById(R.id.add_post_btn).performClick();
        Activity page = AppDriver.follow(circle, 1);
        assertEquals(CircleAddNewPostActivity.class, page.getClass());
        return page;
    }

    private JsonObject posted(String path) {
        JsonObject found = null;
        for (JsonElement e : server.state().array("posted")) {
            if (e.getAsJsonObject().get("path").getAsString().endsWith(path)) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    @Test
    public void postsTextAndPickedImage() throws Exception {
        Activity page = open();
        ((EditText) page.findViewById(R.id.edit_content)).setText("新帖子内容");
        page.findViewById(R.id.choose_image).performClick();
        Intent selector = shadowOf(page).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("pick", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        shadowOf(page).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));
        ((HeaderLayout) page.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        assertTrue(AppDriver.waitFor(page::isFinishing, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = posted("circle/post/add");
        assertEquals("新帖子内容", sent.getAsJsonObject("params").get("content").getAsString());
        assertEquals("circle452", sent.getAsJsonObject("params").get("circleId").getAsString());
        // the new post heads the circle's post list
        String first = server.state().object("responses").getAsJsonObject("GET /api/app/4.0/circle/post/more")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("content").get("content").getAsString();
        assertEquals("新帖子内容", first);
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        Activity page = open();
        ((HeaderLayout) page.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        AppDriver.waitFor(() -> false, 300);
        assertEquals("请输入主题内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(posted("circle/post/add") == null);
    }
}
