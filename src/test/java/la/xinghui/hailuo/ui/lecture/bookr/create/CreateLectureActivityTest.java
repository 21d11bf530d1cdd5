package la.xinghui.hailuo.ui.lecture.bookr.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** B2: a host creates a lecture from the home tab; it shows in the created list and the lectures list. */
@RunWith(RobolectricTestRunner.class)
public class CreateLectureActivityTest {

    private StandInServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity next(Activity from) throws Exception {
        return AppDriver.follow(from, 1);
    }

    private JsonObject posted(String path) {
        JsonObject last = null;
        for (JsonElement p : server.state().array("posted")) {
            if (p.getAsJsonObject().get("path").getAsString().equals(path)) {
                last = p.getAsJsonObject();
            }
        }
        return last;
    }

    private Activity openCreateScreen() throws Exception {
        AppDriver.tap(main, main.getString(R.string.home_create_room_txt));
        Activity pre = next(main);
        assertEquals(PreCreateLectureActivity.class, pre.getClass());
        pre.findViewById(R.id.pre_create_lecture_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/lecture/create/check"), 5000));
        AppDriver.waitFor(() -> false, 300);
        Activity style = next(pre);
        assertEquals(ChooseLectureStyleActivity.class, style.getClass());
        return style;
    }

    @Test
    public void aHostCreatesAnAudioLectureThatShowsInTheCreatedList() throws Exception {
        Activity style = openCreateScreen();
        style.findViewById(R.id.choose_audio_group).performClick();
        style.findViewById(R.id.next_btn).performClick();
        Activity create = next(style);
        assertEquals(CreateLectureActivity.class, create.getClass());

        create.findViewById(R.id.create_lecture_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> posted("/api/app/4.0/lecture/create") != null, 5000));
        JsonObject params = posted("/api/app/4.0/lecture/create").getAsJsonObject("params");
        assertTrue(params.get("name").getAsString().endsWith("李华的直播间"));
        assertEquals("1", params.get("style").getAsString());
        assertTrue(AppDriver.waitFor(create::isFinishing, 5000));
        assertTrue(style.isFinishing());

        // A second one, a video lecture with its own title (as typed in the title dialog).
        Activity style2 = openCreateScreen();
        style2.findViewById(R.id.choose_video_group).performClick();
        style2.findViewById(R.id.next_btn).performClick();
        CreateLectureActivity create2 = (CreateLectureActivity) next(style2);
        create2.setTitleView.setForwardText("第二堂课");
        create2.findViewById(R.id.create_lecture_btn).performClick();
        assertTrue(AppDriver.waitFor(create2::isFinishing, 5000));
        assertEquals("3", posted("/api/app/4.0/lecture/create").getAsJsonObject("params").get("style").getAsString());

        Activity list = AppDriver.start(new android.content.Intent(RuntimeEnvironment.getApplication(), CreateLecturesListActivity.class));
        String name = params.get("name").getAsString();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains(name), 5000));
        // Newest first.
        java.util.List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.contains("第二堂课") && texts.indexOf("第二堂课") < texts.indexOf(name));

        // Both also show in the lectures list (L1).
        com.avoscloud.leanchatlib.utils.SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lectureList");
        Activity all = AppDriver.openNext();
        androidx.recyclerview.widget.RecyclerView rv = all.findViewById(R.id.common_reclyer_view);
        assertTrue(AppDriver.waitFor(() -> rv.getAdapter().getItemCount() > 4, 10000));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(rv).contains(name) && AppDriver.visibleTexts(rv).contains("第二堂课"), 10000));
    }

    @Test
    public void aStyleAndATitleAreRequired() throws Exception {
        Activity style = openCreateScreen();
        style.findViewById(R.id.next_btn).performClick();
        assertEquals("请选择课堂形式", ShadowToast.getTextOfLatestToast());
        AppDriver.idle();

        style.findViewById(R.id.choose_video_group).performClick();
        style.findViewById(R.id.next_btn).performClick();
        CreateLectureActivity create = (CreateLectureActivity) next(style);
        create.setTitleView.setForwardText("");
        create.findViewById(R.id.create_lecture_btn).performClick();
        assertEquals("请设置课堂标题", ShadowToast.getTextOfLatestToast());
        assertTrue(posted("/api/app/4.0/lecture/create") == null);
    }
}
