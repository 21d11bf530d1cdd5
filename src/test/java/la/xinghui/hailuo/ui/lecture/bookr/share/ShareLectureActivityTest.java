/*
 * Tests the share screen for lecture1, reached from the live room's header. openShare signs in by
 * the given mobile number, opens the room by deep link, taps the guide image away, taps share and
 * waits for the room number line. The speaker sees the title, the intro and an edit label, and
 * sharing to a friend gives a success toast. An audience member sees no edit label.
 */
package la.xinghui.hailuo.ui.lecture.bookr.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Sharing a lecture from the room's header: its card, and the share through Umeng. */
@RunWith(RobolectricTestRunner.class)
public class ShareLectureActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The mobile number picks the user, so each test chooses speaker or audience before the room
     * opens.
     */
    private Activity openShare(String mobile) throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), mobile);
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture1&conversationId=conv-lecture1");
        Activity room = AppDriver.openNext();
        // 第一次进课堂盖着问答引导图，点一下关掉
        room.findViewById(R.id.view_qa_guide_img).performClick();
        AppDriver.tap(room.getWindow().getDecorView(), "分享");
        Activity share = AppDriver.follow(room, 1);
        assertEquals(ShareLectureActivity.class, share.getClass());
        // The room number line appears once the card has loaded, so the texts read afterwards come
        // from the full card.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(share).contains("房间号：100001"), 10000));
        return share;
    }

    @Test
    public void theSpeakerSharesTheLectureCardToWechat() throws Exception {
        Activity share = openShare("13800000002");
        List<String> texts = AppDriver.visibleTexts(share);
        assertTrue(texts.contains("产品经理的第一课"));
        assertTrue(texts.contains("从需求到上线的一堂课"));
        assertTrue(texts.contains("编辑"));
        AppDriver.tap(share.getWindow().getDecorView(), "微信好友");
        // Success shows only as this toast, waited for up to 10 s.
        assertTrue(AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void anAudienceMemberCannotEditTheLecture() throws Exception {
        Activity share = openShare("13800000001");
        assertFalse(AppDriver.visibleTexts(share).contains("编辑"));
    }
}
