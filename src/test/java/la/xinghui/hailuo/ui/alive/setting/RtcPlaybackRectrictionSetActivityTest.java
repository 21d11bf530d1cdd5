package la.xinghui.hailuo.ui.alive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A7: the replay restriction of a lecture, loaded, saved and read back. */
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

    private static Activity openRestriction(String lectureId) throws Exception {
        Activity info = Robolectric.setupActivity(Activity.class);
        RtcPlaybackRectrictionSetActivity.start(info, lectureId);
        Activity set = AppDriver.follow(info, 1);
        View next = set.findViewById(R.id.next_btn);
        assertTrue(AppDriver.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        return set;
    }

    @Test
    public void aForbiddenReplayIsSavedAndReadBack() throws Exception {
        // 张明的“提问的艺术”：默认允许回放
        Activity set = openRestriction("lecture4");
        assertTrue(AppDriver.visibleTexts(set).contains("确定"));
        assertEquals(View.GONE, set.findViewById(R.id.prohibit_playback_sel_icon).getVisibility());
        AppDriver.tap(set, "禁止回放");
        AppDriver.tap(set, "确定");
        assertTrue(AppDriver.waitFor(set::isFinishing, 10000));
        assertEquals("回放设置成功", ShadowToast.getTextOfLatestToast());

        Activity again = openRestriction("lecture4");
        assertEquals(View.VISIBLE, again.findViewById(R.id.prohibit_playback_sel_icon).getVisibility());
        // 另一个课堂的回放设置没有变
        Activity other = openRestriction("alive1");
        assertEquals(View.GONE, other.findViewById(R.id.prohibit_playback_sel_icon).getVisibility());
    }

    @Test
    public void passwordStyleWithoutPasswordIsNotSaved() throws Exception {
        // 选了密码回放，没设密码：保存时提示，不提交
        Activity set = openRestriction("lecture4");
        AppDriver.tap(set, "密码进入");
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        AppDriver.tap(set, "确定");
        assertEquals("请设置课堂密码", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("POST /api/app/4.0/lecture/playback/config"));
    }
}
