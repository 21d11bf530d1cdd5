/*
 * Exercises the profile editor and the card editor under Robolectric against a StandInServer
 * started per test. Each test opens the screens from the profile tab, enters values or answers
 * child screens started for a result, and then checks two things: the user's profile or card as
 * the server stored it, and the text the screens show afterwards. Child screens such as the avatar
 * selector and the gallery are not run; the test takes their start intents from the shadows and
 * hands back results itself. Loading is asynchronous, so every check of server data or visible
 * text goes through AppDriver.waitFor with a timeout.
 */
package la.xinghui.hailuo.ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.ui.entry.CardScanActivity;
import la.xinghui.hailuo.ui.entry.CardUploadVerifyActivity;
import la.xinghui.hailuo.ui.profile.EditUserInfoActivity;
import la.xinghui.hailuo.ui.profile.ProfileScreens;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.util.HailuoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The profile editor from the profile tab (nickname and summary, city pickers, verify rows) and the card editor. */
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

    /**
     * Opens the profile tab as the given user, taps the user area and checks that the editor
     * opened. It then waits up to 10 s for the text in shown to appear, so callers pass a string
     * that only the loaded profile can supply.
     */
    private Activity openEditor(String mobile, String name, String shown) throws Exception {
        Activity main = ProfileScreens.openProfileTab(mobile, name);
        Activity editor = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_user_area));
        assertEquals(UserProfileEditActivity.class, editor.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains(shown), 10000));
        return editor;
    }

    /**
     * Returns the stored profile object of the user with the given userId in the server's "users"
     * collection.
     */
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
        // The nickname screen finishes only after saving, so waiting for isFinishing comes before
        // reading the stored value.
        assertTrue(AppDriver.waitFor(nickname::isFinishing, 5000));
        assertEquals("明明", profile("u1").get("nickname").getAsString());
        // The editor, still open under the nickname screen, must show the new nickname without
        // being reopened.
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
        // A fixed 500 ms pause, since waitFor on false never returns early, so that any request
        // the save might send has time to show up.
        AppDriver.waitFor(() -> false, 500);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        // A refused save leaves the screen open and sends no nickname POST.
        assertFalse(server.requests().contains("POST /api/app/4.0/user/profile/nickname"));
    }

    @Test
    public void locationAndHometownArePickedFromTheCityList() throws Exception {
        Activity editor = openEditor(SignedInUser.MOBILE, "张明", "浙江 杭州");

        editor.findViewById(R.id.location_view).performClick();
        // Waits until the picker dialog lists provinces before tapping, because the list may
        // appear only after the click.
        assertTrue(AppDriver.waitFor(() -> ProfileScreens.findText(ProfileScreens.shownDialog().getWindow().getDecorView(), "广东") != null, 5000));
        ProfileScreens.clickInDialog("广东");
        ProfileScreens.clickInDialog("深圳");
        ProfileScreens.clickInDialog("确定");
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/user/profile/location"), 5000));
        // The editor shows the location as the province and the city joined by one space.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains("广东 深圳"), 5000));
        assertEquals("深圳", profile("u1").getAsJsonObject("location").get("city").getAsString());

        editor.findViewById(R.id.hometown_view).performClick();
        ProfileScreens.clickInDialog("江苏");
        ProfileScreens.clickInDialog("苏州");
        ProfileScreens.clickInDialog("确定");
        // The hometown is stored in its own hometown object, separate from location, with the same
        // province and city fields.
        assertTrue(AppDriver.waitFor(() -> "苏州".equals(profile("u1").getAsJsonObject("hometown").get("city").getAsString()), 5000));
        assertEquals("江苏", profile("u1").getAsJsonObject("hometown").get("province").getAsString());
    }

    @Test
    public void aNewAvatarIsUploadedAndTheNameStays() throws Exception {
        Activity editor = openEditor(SignedInUser.MOBILE, "张明", "小明");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // Seven bytes are written; the stored file's length is compared against this count below.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        editor.findViewById(R.id.re_user_avatar).performClick();
        // The avatar tap starts a selector for a result. The test takes that intent instead of
        // running the selector and answers it with the file path under "extra_result_items".
        ShadowActivity.IntentForResult selector = shadowOf(editor).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getAbsolutePath());
        shadowOf(editor).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", paths));
        assertTrue(AppDriver.waitFor(() -> "更新图像成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The picture went up to the file service: the profile keeps the url it serves it at.
        String url = profile("u1").getAsJsonObject("avatar").get("fileUrl").getAsString();
        // Passing the url as the message makes a failing check print it.
        assertTrue(url, url.startsWith("https://api.example/files/"));
        // The stored file is looked up by the last path segment of the url, and its length of 7
        // matches the bytes written above.
        assertEquals(7, server.state().file(url.substring(url.lastIndexOf('/') + 1)).length);
        // The saved user keeps the name and takes the new avatar.
        assertEquals("张明", HailuoUtils.loadCurrentUser().getName());
        assertEquals(url, HailuoUtils.loadCurrentUser().getAvatar());
    }

    @Test
    public void verifiedNameLeadsToTheReverifyHelpAndANewCard() throws Exception {
        Activity editor = openEditor(SignedInUser.MOBILE, "张明", "小明");
        // Tapping the verified name opens the re-verify help screen instead of an editor.
        Activity help = ProfileScreens.clickAndFollow(editor, editor.findViewById(R.id.user_name_view));
        assertEquals(ReVerifiedCardActivity.class, help.getClass());
        Activity upload = ProfileScreens.clickAndFollow(help, help.findViewById(R.id.re_upload_card_btn));
        assertEquals(CardUploadVerifyActivity.class, upload.getClass());

        // The scanner it opens hands back the photo picked from the gallery.
        upload.findViewById(R.id.fr_card_area).performClick();
        // The card-area tap starts the scanner for a result; its intent is started below by the
        // test itself.
        ShadowActivity.IntentForResult scanning = shadowOf(upload).getNextStartedActivityForResult();
        // The same start also sits among the started activities. Popping it here keeps the peek
        // after submit from seeing the scanner instead of the screen that submit opens.
        shadowOf(upload).getNextStartedActivity();
        // Granted before the scanner is started, so it is already held when the scanner runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity scan = AppDriver.start(scanning.intent);
        assertEquals(CardScanActivity.class, scan.getClass());
        scan.findViewById(R.id.pick_img).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(scan).getNextStartedActivityForResult();
        // Pops the gallery start from the plain started-activities list too, as is done for the
        // scanner above.
        shadowOf(scan).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 bitmap compressed to PNG, so the picked photo is a decodable image,
            // unlike the seven avatar bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(AppDriver.waitFor(scan::isFinishing, 10000));
        // The scanner ends with RESULT_OK, and its result intent carries the scanned file's path
        // under FILE_PATH.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The screen shows the photo while its bytes are away: an ImageView showing a file that
        // exists needs java.io opened to Robolectric on Java 17, which the test run does not do.
        File scanned = new File(shadowOf(scan).getResultIntent().getStringExtra("FILE_PATH"));
        // The bytes are kept, the file is deleted while the result is delivered, and the same
        // bytes are then written back to the same path, so submit still finds the file it uploads.
        byte[] bytes = Files.readAllBytes(scanned.toPath());
        assertTrue(scanned.delete());
        shadowOf(upload).receiveResult(scanning.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        Files.write(scanned.toPath(), bytes);
        // Runs the work the delivered result posted before submit is tapped.
        AppDriver.idle();
        upload.findViewById(R.id.submit_btn).performClick();
        // Waits until submitting starts a next screen, which the upload screen does only after its
        // request.
        assertTrue(AppDriver.waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null, 10000));
        assertEquals(UserCardStatusDisplayActivity.class, AppDriver.follow(upload, 1).getClass());
        // The server marks the user's card status as Uploaded once the card has been submitted.
        assertEquals("Uploaded", profile("u1").get("cardStatus").getAsString());
    }

    @Test
    public void nameUnderReviewOnlySaysToWait() throws Exception {
        // This user's profile shows the review state, so the editor is ready once that text
        // appears.
        Activity editor = openEditor(ProfileScreens.UNVERIFIED_MOBILE, "陈静", "认证中");
        editor.findViewById(R.id.user_name_view).performClick();
        assertTrue(ProfileScreens.dialogTexts().contains("名片正在审核中，请耐心等待"));
        // The privacy row stays hidden for a user who is not verified.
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
        // The telephone field is filled from the card the server holds; waiting for it shows that
        // the card has loaded.
        assertTrue(AppDriver.waitFor(() -> "021-60000000".equals(tel.getText().toString()), 10000));
        assertEquals(android.view.View.GONE, edit.findViewById(R.id.ll_wechat).getVisibility());
        edit.findViewById(R.id.add_more_btn).performClick();
        // The wechat row is hidden until "add more" is tapped.
        assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.ll_wechat).getVisibility());
        ((EditText) edit.findViewById(R.id.edit_wechat)).setText("zhangming_wx");
        ((EditText) edit.findViewById(R.id.edit_qq)).setText("10001");
        // the position emptied by mistake stays empty
        ((EditText) edit.findViewById(R.id.edit_post)).setText("");
        edit.findViewById(R.id.fl_save).performClick();
        assertTrue(AppDriver.waitFor(edit::isFinishing, 10000));
        assertEquals("名片已保存", ShadowToast.getTextOfLatestToast());
        // My card, left open under the editor, shows what was saved on return.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(card).containsAll(List.of("zhangming_wx", "10001")), 10000));

        // Opened again, the editor shows what the server kept.
        AppDriver.idle();
        // Runs what the save and return left posted before the editor is opened a second time.
        Activity again = ProfileScreens.clickAndFollow(card, card.findViewById(R.id.edit_card_btn));
        EditText wechat = again.findViewById(R.id.edit_wechat);
        assertTrue(AppDriver.waitFor(() -> "zhangming_wx".equals(wechat.getText().toString()), 10000));
        assertEquals("10001", ((EditText) again.findViewById(R.id.edit_qq)).getText().toString());
        assertEquals("021-60000000", ((EditText) again.findViewById(R.id.edit_tel)).getText().toString());
        // The emptied position came back from the server as empty rather than restored.
        assertEquals("", ((EditText) again.findViewById(R.id.edit_post)).getText().toString());

        // Loaded afresh, my card lays out every one of its seven rows, QQ and the site included.
        Activity mine = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_my_card));
        RecyclerView rows = mine.findViewById(R.id.user_info_rv);
        // Waits for exactly seven rows to be laid out in the reloaded card.
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 7, 10000));
        assertTrue(AppDriver.visibleTexts(mine).containsAll(List.of("微信", "zhangming_wx", "QQ", "10001", "网站", "https://www.company.example")));

        // 李华's card is his own.
        Activity his = ProfileScreens.openProfileTab("13800000002", "李华");
        Activity hisCard = ProfileScreens.clickAndFollow(his, his.findViewById(R.id.profile_my_card));
        assertTrue(AppDriver.waitFor(() -> hisCard.findViewById(R.id.edit_card_btn).hasOnClickListeners(), 10000));
        Activity hisEdit = ProfileScreens.clickAndFollow(hisCard, hisCard.findViewById(R.id.edit_card_btn));
        EditText email = hisEdit.findViewById(R.id.edit_email);
        assertTrue(AppDriver.waitFor(() -> "u2@mail.example".equals(email.getText().toString()), 10000));
        assertEquals("产品经理", ((EditText) hisEdit.findViewById(R.id.edit_post)).getText().toString());
        assertEquals("", ((EditText) hisEdit.findViewById(R.id.edit_wechat)).getText().toString());
    }
}
