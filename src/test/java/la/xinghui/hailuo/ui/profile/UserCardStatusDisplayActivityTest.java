/*
 * Robolectric tests of the card status reached from the profile tab. An unverified user tapping my
 * card is routed on to the status screen, which shows waiting or rejected; a rejected card offers
 * a re-upload. A verified user reaches the re-verify help from the profile editor, and it leads on
 * to the upload screen. Card states are set directly in the server state before the tab opens.
 */
package la.xinghui.hailuo.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.entry.CardUploadVerifyActivity;
import la.xinghui.hailuo.ui.profile.edit.UserProfileEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The card status a user reaches from "my card", and the re-verify help of a verified user. */
@RunWith(RobolectricTestRunner.class)
public class UserCardStatusDisplayActivityTest {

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

    @Test
    public void cardUnderReviewShowsTheWaitingStatus() throws Exception {
        // UNVERIFIED_MOBILE's seeded card is uploaded and awaiting review.
        Activity main = ProfileScreens.openProfileTab(ProfileScreens.UNVERIFIED_MOBILE, "陈静");
        AppDriver.tap(main, "我的名片");
        // The card screen gives way to the status screen when the card is not verified.
        Activity status = ProfileScreens.follow(main, 2);
        assertEquals(UserCardStatusDisplayActivity.class, status.getClass());
        assertTrue(AppDriver.visibleTexts(status).contains("名片审核中"));
        assertTrue(AppDriver.visibleTexts(status).contains("我们会尽快完成审核"));
        // The re_authorize row stays hidden while the card is under review.
        assertEquals(View.GONE, status.findViewById(R.id.re_authorize).getVisibility());
    }

    @Test
    public void rejectedCardOpensMyCardWithTheRejectAndAReupload() throws Exception {
        // The reviewer turns down the card u8 uploaded.
        server.state().find("users", "mobile", ProfileScreens.UNVERIFIED_MOBILE).getAsJsonObject("profile")
                .addProperty("cardStatus", "Rejected");
        // The status is set before the tab opens, so the first fetch already sees it.
        Activity main = ProfileScreens.openProfileTab(ProfileScreens.UNVERIFIED_MOBILE, "陈静");
        AppDriver.tap(main, "我的名片");
        Activity status = ProfileScreens.follow(main, 2);
        assertEquals(UserCardStatusDisplayActivity.class, status.getClass());
        assertTrue(AppDriver.visibleTexts(status).contains("审核未通过"));
        assertTrue(AppDriver.visibleTexts(status).contains(status.getString(R.string.upload_card_reject_desc)));
        // The re-upload button is found by its text and clicked.
        Activity upload = ProfileScreens.clickAndFollow(status, AppDriver.textView(status.getWindow().getDecorView(), "重新上传名片"));
        assertEquals(CardUploadVerifyActivity.class, upload.getClass());
    }

    @Test
    public void verifiedUserIsToldHowToReverify() throws Exception {
        Activity main = ProfileScreens.openProfileTab(SignedInUser.MOBILE, "张明");
        Activity editor = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_user_area));
        assertEquals(UserProfileEditActivity.class, editor.getClass());
        // Waits for a text from the fetched profile so the editor has loaded before the row is
        // tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains("小明"), 10000));
        Activity help = ProfileScreens.clickAndFollow(editor, editor.findViewById(R.id.verify_info_area_forward));
        assertEquals(ReVerifiedCardActivity.class, help.getClass());
        Activity upload = ProfileScreens.clickAndFollow(help, help.findViewById(R.id.re_upload_card_btn));
        assertEquals(CardUploadVerifyActivity.class, upload.getClass());
        // The help screen finishes once the upload screen is started.
        assertTrue(help.isFinishing());
    }
}
