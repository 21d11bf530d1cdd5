package la.xinghui.hailuo.ui.lecture.members;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** L6: a lecture's members; all of them and the search only for paid members. */
@RunWith(RobolectricTestRunner.class)
public class LectureMembersActivityTest {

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
    public void unpaidUserSeesTheFirstMembersAndTheUpgradeOffer() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/lectureMembers?lectureId=lecture1"))
                .setClass(RuntimeEnvironment.getApplication(), LectureMembersActivity.class);
        Activity members = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).contains("课堂成员(2)"), 10000));
        assertTrue(AppDriver.visibleTexts(members).contains("芳芳"));
        assertTrue(AppDriver.visibleTexts(members).contains("小明"));
        // 未付费：只给第一页，提示升级，没有成员搜索
        assertTrue(AppDriver.visibleTexts(members).contains("立即升级"));
    }
}
