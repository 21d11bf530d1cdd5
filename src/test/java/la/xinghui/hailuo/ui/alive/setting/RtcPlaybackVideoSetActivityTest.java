package la.xinghui.hailuo.ui.alive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A7: where the video sits in the replay, chosen after the restriction and saved with it. */
@RunWith(RobolectricTestRunner.class)
public class RtcPlaybackVideoSetActivityTest {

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
    public void savesTheChosenVideoPosition() throws Exception {
        JsonObject detail = server.state().object("responses")
                .getAsJsonObject("GET /api/app/4.0/lecture/playback/config/detail").getAsJsonObject("detail");
        detail.addProperty("needChoosePos", true);
        detail.addProperty("style", 0);
        Activity info = Robolectric.setupActivity(Activity.class);
        RtcPlaybackRectrictionSetActivity.start(info, "alive1");
        Activity restriction = AppDriver.follow(info, 1);
        View next = restriction.findViewById(R.id.next_btn);
        assertTrue(AppDriver.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppDriver.visibleTexts(restriction).contains("下一步"));
        AppDriver.tap(restriction.getWindow().getDecorView(), "下一步");
        Activity video = AppDriver.follow(restriction, 1);
        assertEquals(RtcPlaybackVideoSetActivity.class, video.getClass());
        assertTrue(AppDriver.visibleTexts(video).containsAll(java.util.List.of("左上角", "右上角", "推荐", "不显示视频")));

        AppDriver.tap(video.getWindow().getDecorView(), "左上角");
        AppDriver.tap(video.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(video::isFinishing, 10000));
        assertEquals("回放设置成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = null;
        for (JsonElement e : server.state().array("posted")) {
            if (e.getAsJsonObject().get("path").getAsString().endsWith("lecture/playback/config")) {
                saved = e.getAsJsonObject().getAsJsonObject("params");
            }
        }
        assertEquals("0", saved.get("pos").getAsString());
        assertEquals("alive1", saved.get("lectureId").getAsString());
    }
}
