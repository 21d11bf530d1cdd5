/*
 * Robolectric tests of registering a mobile that the fresh StandInServer does not know.
 * registerUpToProfile signs in by SMS code with NEW_MOBILE and lands on EntrySetPwdActivity. It
 * sets a password there and follows on to EntryRegisterContinueActivity, where the name and avatar
 * are entered. newUser reads the new record from the server's users array, so the tests can check
 * the stored password, the profile name and the avatar key. The main test answers the image
 * selector's result by hand with a small file in the cache dir. The other tests show that a
 * missing avatar blocks the profile request and that a short password keeps 下一步 off.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.util.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** A new mobile registers: code, password, name and avatar, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EntryRegisterContinueActivityTest {

    /**
     * Must not match any seeded user, so that the code screen leads to password setting rather
     * than straight home.
     */
    private static final String NEW_MOBILE = "13900000009";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.idle();
        server.stop();
    }

    /** Sign-in by code with a mobile the server does not know, up to the name and avatar screen. */
    private Activity registerUpToProfile() throws Exception {
        Activity codeScreen = EntrySteps.requestSmsCode(EntrySteps.signInScreen(), NEW_MOBILE);
        EntrySteps.enterSmsCode(codeScreen, EntrySteps.smsCode(server, NEW_MOBILE));
        Activity setPwd = EntrySteps.next(codeScreen);
        assertEquals(EntrySetPwdActivity.class, setPwd.getClass());
        // The password is typed into new_pwd_et, and 完成 saves it before the name and avatar screen
        // opens.
        EntrySteps.type(setPwd, R.id.new_pwd_et, "newpass88");
        AppDriver.tap(setPwd, "完成");
        Activity profile = EntrySteps.next(setPwd);
        assertEquals(EntryRegisterContinueActivity.class, profile.getClass());
        return profile;
    }

    /**
     * Returns null until the server has created the record, and callers dereference the result
     * directly.
     */
    private JsonObject newUser() {
        for (com.google.gson.JsonElement e : server.state().data().getAsJsonArray("users")) {
            if (NEW_MOBILE.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aNewMobileRegistersWithNameAndAvatar() throws Exception {
        Activity profile = registerUpToProfile();
        // The password is already stored at this point, before the profile screen has submitted
        // anything.
        assertEquals("newpass88", newUser().get("password").getAsString());

        // The user picks a photo in the image selector the avatar opens.
        AppDriver.tap(profile, "上传头像");
        // The avatar tap starts the selector for a result; its intent is kept so the result can be
        // delivered to it later.
        Intent selector = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Pops the same start from the plain started-activity queue, so the later wait in
        // EntrySteps.next follows the home screen, not the selector.
        shadowOf(profile).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // Writes a tiny file that begins with the PNG signature bytes, so the picked path points
        // to a real file.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Delivers RESULT_OK with the picked path under "extra_result_items", as if the user had
        // chosen the photo.
        shadowOf(profile).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));

        EntrySteps.type(profile, R.id.login_name, "李新");
        // Lets the result handling and the name input settle before 下一步 is tapped.
        AppDriver.idle();
        AppDriver.tap(profile, "下一步");
        Activity landed = EntrySteps.next(profile);
        assertEquals(MainActivity.class, landed.getClass());
        assertEquals("李新", newUser().getAsJsonObject("profile").get("name").getAsString());
        assertTrue(newUser().getAsJsonObject("profile").has("avatar"));
        // The app's current user id must be the id the server gave the new record.
        assertEquals(newUser().get("userId").getAsString(), AccountUtils.getCurrentUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withoutAnAvatarTheScreenAsksForOne() throws Exception {
        Activity profile = registerUpToProfile();
        EntrySteps.type(profile, R.id.login_name, "李新");
        AppDriver.tap(profile, "下一步");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(EntrySteps.texts(tip).contains(profile.getString(R.string.upload_user_avatar_prompt)));
        // Without an avatar the tip dialog shows and the profile request is never sent.
        assertFalse(server.requests().contains("POST /api/app/4.0/user/profile/basic"));
    }

    @Test
    public void aShortPasswordKeepsNextOff() throws Exception {
        Activity codeScreen = EntrySteps.requestSmsCode(EntrySteps.signInScreen(), NEW_MOBILE);
        EntrySteps.enterSmsCode(codeScreen, EntrySteps.smsCode(server, NEW_MOBILE));
        Activity setPwd = EntrySteps.next(codeScreen);
        // "abc" is too short to enable the button, while "abc12345" is long enough; the exact
        // minimum is set by the screen.
        EntrySteps.type(setPwd, R.id.new_pwd_et, "abc");
        assertFalse(setPwd.findViewById(R.id.next_btn).isEnabled());
        EntrySteps.type(setPwd, R.id.new_pwd_et, "abc12345");
        assertTrue(setPwd.findViewById(R.id.next_btn).isEnabled());
    }
}
