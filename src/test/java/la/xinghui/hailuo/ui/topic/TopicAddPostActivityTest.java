/*
 * Tests writing a topic post: open goes through TopicActivityTest.open and the topic's join
 * button, then starts the add-post page itself from the recorded intent. The image picker never
 * runs; the test answers it by handing back the paths of two small temp files, and sending goes
 * through the header's right text view, after which the page finishes and shows a toast. Results
 * are checked by fetching the topic through the app's RestClient and by reopening the topic as the
 * writer and as a second user. An empty post must be refused with no request sent.
 */
package la.xinghui.hailuo.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.yj.gs.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A topic post with text and a picked image, sent from the topic's join button. */
// A tall screen: the topic's header and its posts fit without scrolling.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class TopicAddPostActivityTest {

    /**
     * A fresh server for each test, stopped in tearDown.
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

    private Activity open() throws Exception {
        Activity topic = TopicActivityTest.open();
        topic.findViewById(R.id.add_post_btn).performClick();
        Intent next = shadowOf(topic).getNextStartedActivityForResult().intent;
        // Sets the class the package manager resolves for the intent before starting it.
        next.setClassName(topic, topic.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity page = AppDriver.start(next);
        assertEquals(TopicAddPostActivity.class, page.getClass());
        return page;
    }

    @Test
    public void postsTextWithUploadedImagesShownFirstOnTheTopic() throws Exception {
        Activity page = open();
        // posted anonymously
        AppDriver.tap(page, "☐ 匿名");
        ((EditText) page.findViewById(R.id.edit_content)).setText("今天读了《明朝那些事儿》。");
        // The picker's intent is only captured so that a result can be delivered against it.
        page.findViewById(R.id.choose_image).performClick();
        Intent selector = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"topic-a", "topic-b"}) {
            // Each temp file takes its name as prefix, so its path holds topic-a or topic-b, which
            // the uploaded URL check looks for.
            File image = File.createTempFile(name, ".png");
            // Three bytes suffice: only the upload is checked, never the content.
            Files.write(image.toPath(), new byte[]{7, 8, 9});
            picked.add(image.getPath());
        }
        // Delivers the picked paths as a successful result under the extra_result_items key.
        shadowOf(page).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));
        ((HeaderLayout) page.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        // The page finishing marks a completed send.
        assertTrue(AppDriver.waitFor(page::isFinishing, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the topic opened again: the new post heads it with both images that went up
        TopicService.GetTopicDetailResponse topic = RestClient.getInstance().create(TopicService.class).getTopicDetail("topic1").blockingFirst();
        // The newest post comes first, at index 0.
        assertEquals("今天读了《明朝那些事儿》。", topic.posts.get(0).content);
        assertEquals(2, topic.posts.get(0).images.size());
        // The second image's URL holds topic-b, so the images keep the picked order; the URL
        // doubles as the failure message.
        assertTrue(topic.posts.get(0).images.get(1).url, topic.posts.get(0).images.get(1).url.contains("topic-b"));
        // a second post, 匿名 (kept checked from the first) unchecked
        Activity named = open();
        // The label now reads checked, so the setting was kept from the first post, and this tap
        // unchecks it.
        AppDriver.tap(named, "☑ 匿名");
        ((EditText) named.findViewById(R.id.edit_content)).setText("接着读《万历十五年》。");
        ((HeaderLayout) named.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        assertTrue(AppDriver.waitFor(named::isFinishing, 10000));
        // opened again, by the writer and by another user: only the second post names its writer
        for (String mobile : new String[]{SignedInUser.MOBILE, "13800000002"}) {
            // Signs in as each user in turn, the writer first and then a second number, before
            // reopening the topic.
            SignedInUser.signIn(RuntimeEnvironment.getApplication(), mobile);
            Activity again = TopicActivityTest.open();
            assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).stream().anyMatch(t -> t.contains("今天读了《明朝那些事儿》。")), 10000));
            // For both viewers the named post shows the writer's name and the anonymous one does
            // not.
            assertTrue(TopicActivityTest.texts(TopicActivityTest.row(again, "接着读《万历十五年》。").itemView).stream().anyMatch(t -> t.contains("小明")));
            assertFalse(TopicActivityTest.texts(TopicActivityTest.row(again, "今天读了《明朝那些事儿》。").itemView).stream().anyMatch(t -> t.contains("小明")));
        }
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        Activity page = open();
        ((HeaderLayout) page.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        // With nothing typed the page stays open and no post request reaches the server.
        assertEquals("请填写帖子内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(server.requests().contains("POST /api/app/4.0/topic/post"));
    }
}
