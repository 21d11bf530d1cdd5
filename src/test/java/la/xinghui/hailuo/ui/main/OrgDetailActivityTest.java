/*
 * Robolectric tests of the organisation detail screen, opened through open() with the org id and
 * name as intent extras. A fresh server runs for each test, and each test chooses its own user.
 * Two tests sign in as the default user, who is not a paid member. The third logs in through the
 * REST client with another phone number and saves that token and account, so the screen sees a
 * member. The checks cover the org's summary, the upgrade prompt for non-members, and a member's
 * staff list, which holds only the opened org's people and whose rows open the person and
 * influence screens.
 */
package la.xinghui.hailuo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.util.UserSessionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * An organisation's page (name, summary; members only for paid members, whose staff
 * list is the discovery list) and its rules.
 */
// A tall screen: the whole list fits without scrolling.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class OrgDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // No sign-in here: each test chooses which user the screen sees.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void orgPageShowsTheOrgAndAsksNonMembersToUpgrade() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity org = open("org1", "云帆科技");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(org).contains("专注企业学习与交流的科技公司。"), 10000));
        assertTrue(AppDriver.visibleTexts(org).contains("成为会员后可查看机构成员"));
        // A non-member sees the prompt and no staff names.
        assertFalse(AppDriver.visibleTexts(org).contains("张明"));

        org.findViewById(R.id.upgradeBtn).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The upgrade button leads to a web view screen.
        assertTrue(opened.getComponent().getClassName().endsWith("CommonWebviewActivity"));

        // A second org opened in the same test must show its own summary, so the page loads by the
        // id in its intent.
        Activity other = open("org9", "星河咨询");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(other).contains("为企业提供管理咨询服务。"), 10000));
    }

    @Test
    public void unknownOrgShowsRetry() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // An id the server does not know, with an empty name, must end on the load-failed text.
        Activity org = open("org-none", "");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(org).contains(org.getString(R.string.load_data_failed)), 10000));
    }

    /** A paid member sees the staff as the discovery list; a row opens the person's card. */
    @Test
    public void memberSeesTheStaffListAndOpensAPerson() throws Exception {
        // The login goes over the app's own REST client, and blockingFirst waits for its single
        // response to get the member's token.
        AuthorizeResponse member = RestClient.getInstance().getLoginService().loginByPwd("13800000004", SignedInUser.PASSWORD).blockingFirst();
        SignedInUser.guideSeen(RuntimeEnvironment.getApplication());
        UserSessionHelper.saveToken(RuntimeEnvironment.getApplication(), member.detail.token);
        // Saving the token and account together replaces SignedInUser.signIn for this member.
        UserSessionHelper.saveUserAccount(RuntimeEnvironment.getApplication(), member.detail, false);

        Activity org = open("org1", "云帆科技");
        // 成员按昵称显示，带机构和影响力
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(org).contains("小明"), 10000));
        assertFalse(AppDriver.visibleTexts(org).contains("成为会员后可查看机构成员"));
        // the org's own people: 王芳 works at 星河咨询, whose page lists her alone
        assertTrue(AppDriver.visibleTexts(org).toString(), AppDriver.visibleTexts(org).containsAll(java.util.List.of("华华", "敏敏")));
        assertFalse(AppDriver.visibleTexts(org).contains("芳芳"));

        RecyclerView staff = org.findViewById(R.id.common_reclyer_view);
        // The test treats child 1 as the first staff row, so child 0 of this RecyclerView is not
        // the row used here.
        View first = staff.getChildAt(1);
        first.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("la.xinghui.hailuo.ui.contact.ContactDetailActivity", opened.getComponent().getClassName());
        // The influence area inside the row has its own click target, which opens the influence
        // screen instead of the contact card.
        first.findViewById(R.id.ll_user_forces).performClick();
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("InfluenceDisplayActivity"));
        Activity other = open("org9", "星河咨询");
        // The other org lists its own staff and none of org1's.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(other).contains("芳芳"), 10000));
        assertFalse(AppDriver.visibleTexts(other).contains("小明"));
    }

    private Activity open(String orgId, String orgName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgDetailActivity.class)
                .putExtra("ORG_ID", orgId).putExtra("ORG_NAME", orgName);
        return AppDriver.start(intent);
    }
}
