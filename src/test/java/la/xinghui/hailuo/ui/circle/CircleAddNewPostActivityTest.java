/*
 * Drives the new-post screen the way a user reaches it, from a circle's page, against a
 * StandInServer started before each test and stopped after it. One test types text and answers the
 * image chooser's request with two temporary files. It then publishes and reopens the circle page
 * to check that the new post heads its list with both images in order. The other test publishes
 * with nothing entered and checks the refusal toast, that the screen stays open and that the
 * server recorded no post request.
 */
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
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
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

/** Writing a circle post with text and picked images; an empty post is refused. */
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

    /**
     * Opens the circle page and taps its add button; AppDriver.follow then takes the screen that
     * page started, and the class check fails at once if the button opened anything else.
     */
    private Activity open() throws Exception {
        // from the circle's page, as a user does
        Activity circle = CircleDetailActivityTest.open("circle1");
        circle.findViewById(R.id.add_post_btn).performClick();
        Activity page = AppDriver.follow(circle, 1);
        assertEquals(CircleAddNewPostActivity.class, page.getClass());
        return page;
    }

    /**
     * Scans every request the server recorded under "posted" and keeps the last one whose path
     * ends with the given suffix, so a later match replaces an earlier one; it returns null when
     * none matches, which emptyPostIsRefused relies on.
     */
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
    public void postsTextAndPickedImagesAndTheCirclePageShowsItFirst() throws Exception {
        Activity page = open();
        ((EditText) page.findViewById(R.id.edit_content)).setText("新帖子内容");
        page.findViewById(R.id.choose_image).performClick();
        // The chooser is not run; its request intent is taken so that the result below can be
        // delivered against it.
        Intent selector = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"pick-a", "pick-b"}) {
            // Temp file names start with these prefixes, so each path, and later each uploaded
            // image url, holds pick-a or pick-b.
            File image = File.createTempFile(name, ".png");
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            picked.add(image.getPath());
        }
        // Delivers the chooser's reply: RESULT_OK with the picked paths under the
        // extra_result_items key, in pick-a, pick-b order.
        shadowOf(page).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));
        ((HeaderLayout) page.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        // The page finishes only once publishing completes; the wait stops after 10000 ms and the
        // assertion then fails.
        assertTrue(AppDriver.waitFor(page::isFinishing, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the circle's page opened again: the new post heads its posts, with both pictures sent
        java.util.List<CirclePostListView> posts = CircleDetailActivityTest.loadedPosts("circle1");
        CirclePostListView first = posts.get(0);
        assertEquals("新帖子内容", first.content.content);
        assertEquals(2, first.content.images.size());
        assertTrue(first.content.images.get(0).url, first.content.images.get(0).url.contains("pick-a"));
        assertTrue(first.content.images.get(1).url, first.content.images.get(1).url.contains("pick-b"));
        // The circle starts with four posts, as showsTheCircleAndItsPosts checks, so one new post
        // makes 4 + 1 = 5.
        assertEquals(5, posts.size());
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        Activity page = open();
        ((HeaderLayout) page.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        // The condition never holds, so this call only lets up to 300 ms of work run before the
        // toast is read.
        AppDriver.waitFor(() -> false, 300);
        assertEquals("请输入主题内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Null from posted means no request to a path ending in circle/post/add was recorded.
        assertTrue(posted("circle/post/add") == null);
    }
}
