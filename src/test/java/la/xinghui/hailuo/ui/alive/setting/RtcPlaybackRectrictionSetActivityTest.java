package la.xinghui.hailuo.ui.alive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

/** A7: the replay restriction of a lecture, loaded and saved. */
@RunWith(RobolectricTestRunner.class)
public class RtcPlaybackRectrictionSetActivityTest {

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
    public void loadsAndSavesTheReplayConfig() throws Exception {
        Activity info = Robolectric.setupActivity(Activity.class);
        RtcPlaybackRectrictionSetActivity.start(info, "lecture1");
        Activity set = AppDriver.follow(info, 1);
        View next = set.findViewById(R.id.next_btn);
        assertTrue(AppDriver.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppDriver.visibleTexts(set).contains("确定"));
        AppDriver.tap(set.getWindow().getDecorView(), "确定");
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/playback/config"), 10000));
    }

    @Test
    public void passwordStyleWithoutPasswordIsNotSaved() throws Exception {
        // 密码回放但还没设密码：保存时提示，不提交
        JsonObject detail = server.state().object("responses")
                .getAsJsonObject("GET /api/app/4.0/lecture/playback/config/detail").getAsJsonObject("detail");
        detail.addProperty("allowPlayback", true);
        detail.addProperty("style", 1);
        detail.addProperty("password", "");
        Activity info = Robolectric.setupActivity(Activity.class);
        RtcPlaybackRectrictionSetActivity.start(info, "lecture1");
        Activity set = AppDriver.follow(info, 1);
        View next = set.findViewById(R.id.next_btn);
        assertTrue(AppDriver.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        AppDriver.tap(set.getWindow().getDecorView(), ((TextView) next).getText().toString());
        assertEquals("请设置课堂密码", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("POST /api/app/4.0/lecture/playback/config"));
    }
}
