package la.xinghui.hailuo.ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.ui.profile.EditUserInfoActivity;
import la.xinghui.hailuo.ui.profile.ProfileScreens;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** F2: the profile editor from the profile tab (nickname and summary, city pickers, verify rows) and the card editor. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileEditActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Runs what the clicks left posted (ButterKnife re-enables its click listeners so).
        AppDriver.idle();
        server.stop();
    }

    private Activity openEditor(String mobile, String name, String shown) throws Exception {
        Activity main = ProfileScreens.openProfileTab(mobile, name);
        Activity editor = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_user_area));
        assertEquals(UserProfileEditActivity.class, editor.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains(shown), 10000));
        return editor;
    }

    private JsonObject profile(String userId) {
        return server.state().find("users", "userId", userId).getAsJsonObject("profile");
    }

    @Test
    public void nicknameAndSummaryAreSavedAndShown() throws Exception {
        Activity editor = openEditor(SignedInUser.MOBILE, "张明", "十年产品经验，关注组织学习。");
        assertTrue(AppDriver.visibleTexts(editor).contains("小明"));

        Activity nickname = ProfileScreens.clickAndFollow(editor, editor.findViewById(R.id.user_nickname_view));
        assertEquals(EditUserInfoActivity.class, nickname.getClass());
        ((EditText) nickname.findViewById(R.id.edit_info_et)).setText("明明");
        ProfileScreens.findText(nickname, "保存").performClick();
        assertTrue(AppDriver.waitFor(nickname::isFinishing, 5000));
        assertEquals("明明", profile("u1").get("nickname").getAsString());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains("明明"), 5000));

        Activity summary = ProfileScreens.clickAndFollow(editor, editor.findViewById(R.id.user_summary_view));
        ((EditText) summary.findViewById(R.id.edit_info_et)).setText("专注企业学习产品");
        ProfileScreens.findText(summary, "保存").performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains("专注企业学习产品"), 5000));
        assertEquals("专注企业学习产品", profile("u1").get("summary").getAsString());
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        Activity editor = openEditor(SignedInUser.MOBILE, "张明", "小明");
        Activity nickname = ProfileScreens.clickAndFollow(editor, editor.findViewById(R.id.user_nickname_view));
        ((EditText) nickname.findViewById(R.id.edit_info_et)).setText("  ");
        ProfileScreens.findText(nickname, "保存").performClick();
        AppDriver.waitFor(() -> false, 500);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        assertFalse(server.requests().contains("POST /api/app/4.0/user/profile/nickname"));
    }

    @Test
    public void locationAndHometownArePickedFromTheCityList() throws Exception {
        Activity editor = openEditor(SignedInUser.MOBILE, "张明", "浙江 杭州");

        editor.findViewById(R.id.location_view).performClick();
        assertTrue(AppDriver.waitFor(() -> ProfileScreens.findText(ProfileScreens.shownDialog().getWindow().getDecorView(), "广东") != null, 5000));
        ProfileScreens.clickInDialog("广东");
        ProfileScreens.clickInDialog("深圳");
        ProfileScreens.clickInDialog("确定");
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/user/profile/location"), 5000));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains("广东 深圳"), 5000));
        assertEquals("深圳", profile("u1").getAsJsonObject("location").get("city").getAsString());

        editor.findViewById(R.id.hometown_view).performClick();
        ProfileScreens.clickInDialog("江苏");
        ProfileScreens.clickInDialog("苏州");
        ProfileScreens.clickInDialog("确定");
        assertTrue(AppDriver.waitFor(() -> "苏州".equals(profile("u1").getAsJsonObject("hometown").get("city").getAsString()), 5000));
        assertEquals("江苏", profile("u1").getAsJsonObject("hometown").get("province").getAsString());
    }

    @Test
    public void verifiedNameLeadsToTheReverifyHelp() throws Exception {
        Activity editor = openEditor(SignedInUser.MOBILE, "张明", "小明");
        Activity help = ProfileScreens.clickAndFollow(editor, editor.findViewById(R.id.user_name_view));
        assertEquals(ReVerifiedCardActivity.class, help.getClass());
    }

    @Test
    public void nameUnderReviewOnlySaysToWait() throws Exception {
        Activity editor = openEditor(ProfileScreens.UNVERIFIED_MOBILE, "陈静", "认证中");
        editor.findViewById(R.id.user_name_view).performClick();
        assertTrue(ProfileScreens.dialogTexts().contains("名片正在审核中，请耐心等待"));
        assertEquals(android.view.View.GONE, editor.findViewById(R.id.privacy_view).getVisibility());
    }

    @Test
    public void cardIsEditedFromMyCard() throws Exception {
        Activity main = ProfileScreens.openProfileTab(SignedInUser.MOBILE, "张明");
        Activity card = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_my_card));
        assertEquals(UserCardActivity.class, card.getClass());
        // The card's buttons work once the card has come from the server.
        assertTrue(AppDriver.waitFor(() -> card.findViewById(R.id.edit_card_btn).hasOnClickListeners(), 10000));
        Activity edit = ProfileScreens.clickAndFollow(card, card.findViewById(R.id.edit_card_btn));
        assertEquals(CardEditActivity.class, edit.getClass());
        EditText tel = edit.findViewById(R.id.edit_tel);
        assertTrue(AppDriver.waitFor(() -> "021-60000000".equals(tel.getText().toString()), 10000));
        assertEquals(android.view.View.GONE, edit.findViewById(R.id.ll_wechat).getVisibility());
        edit.findViewById(R.id.add_more_btn).performClick();
        assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.ll_wechat).getVisibility());
        ((EditText) edit.findViewById(R.id.edit_wechat)).setText("zhangming_wx");
        edit.findViewById(R.id.fl_save).performClick();
        assertEquals("名片已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }
}
