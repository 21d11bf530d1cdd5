/*
 * Robolectric tests of the profile tab's update check. Each test puts release records on a local
 * test server, taps the check row and follows whatever screen the app starts. They cover the
 * newest release of this app type winning, other app types being skipped, the up-to-date toast, a
 * forced update that hides the later button and consumes back, and a download that ends in an
 * installer intent. setUp opens the profile tab for the seeded user before each test, and tearDown
 * idles before the server stops.
 */
package la.xinghui.hailuo.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The profile tab's version check, and the update screen it opens for a newer release. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

    private StandInServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // main is kept because checkForUpdate clicks in it and follows from it.
        main = ProfileScreens.openProfileTab(SignedInUser.MOBILE, "张明");
    }

    @After
    public void tearDown() {
        // Runs what the clicks left posted (ButterKnife re-enables its click listeners so).
        AppDriver.idle();
        server.stop();
    }

    /** Puts a release of the app type (1 Android) on the server. */
    private void publish(int appType, int version, boolean force) {
        // The record is appended to the server's "releases" array; its url ends in
        // app-<version>.apk, the name the download test serves with putFileAt.
        JsonObject release = new JsonObject();
        release.addProperty("appType", appType);
        release.addProperty("version", version);
        release.addProperty("forceUpdate", force);
        release.addProperty("title", "新版本 " + version);
        release.addProperty("desc", "版本 " + version + "：\n1. 新增学习计划\n2. 修复已知问题");
        release.addProperty("url", "https://api.example/files/app-" + version + ".apk");
        server.state().array("releases").add(release);
    }

    private void publish(int version, boolean force) {
        // App type 1, the Android releases this app checks against.
        publish(1, version, force);
    }

    private Activity checkForUpdate() throws Exception {
        main.findViewById(R.id.profile_check_update).performClick();
        // Waits for the check request, then 300 ms more so its answer is handled; follow(main, 1)
        // returns main itself when no screen was started.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/system/version/check"), 5000));
        AppDriver.waitFor(() -> false, 300);
        return AppDriver.follow(main, 1);
    }

    @Test
    public void newestReleaseOpensTheUpdateScreenAndLaterClosesIt() throws Exception {
        publish(2, false);
        publish(3, false);
        // another platform's release is not for this app
        publish(2, 9, false);
        // Type 1 has versions 2 and 3 and type 2 has 9; the screen shows version 3's text, so the
        // highest version of this type wins and 9 is skipped.
        Activity update = checkForUpdate();
        assertEquals(AppUpdateActivity.class, update.getClass());
        assertTrue(AppDriver.visibleTexts(update).contains("版本 3：\n1. 新增学习计划\n2. 修复已知问题"));
        update.findViewById(R.id.update_later_btn).performClick();
        assertTrue(update.isFinishing());
        // Putting the update off finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());
    }

    @Test
    public void upToDateAppSaysSoAndOpensNothing() throws Exception {
        // only the installed version (1) and another platform's newer one are out
        publish(2, 9, true);
        Activity same = checkForUpdate();
        // No screen was started, so follow handed back main itself.
        assertEquals(main, same);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateCannotBePutOff() throws Exception {
        publish(3, true);
        Activity update = checkForUpdate();
        assertEquals(View.GONE, update.findViewById(R.id.update_later_btn).getVisibility());
        // onKeyDown returning true means back was consumed, and the screen stays open.
        assertTrue(update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(update.isFinishing());
    }

    @Test
    public void updateNowDownloadsTheReleaseAndOpensTheInstaller() throws Exception {
        // These bytes are served as the release file and compared byte for byte with the saved
        // file at the end.
        byte[] apk = "PK release 2".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        server.state().putFileAt("app-2.apk", apk);
        publish(2, false);
        Activity update = checkForUpdate();
        // Storage permission and the right to request installs are granted, so the download is not
        // stopped to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // As on a device, the public folders (Download) lie on the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        update.findViewById(R.id.update_now_btn).performClick();
        // Runs the service start the click queued, which performs the download.
        AppDriver.deliverServiceStarts();
        // A one-element array lets the lambda store the intent it found.
        Intent[] installer = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // After the download the button shows update_at_once_txt again.
        assertEquals(update.getString(R.string.update_at_once_txt), ((android.widget.TextView) update.findViewById(R.id.update_now_btn)).getText().toString());
        // The app records the downloaded file's path under LAST_INSTALL_APK_PATH, which is read
        // back to check the content.
        String saved = la.xinghui.hailuo.service.AppPreferences.newInstance(RuntimeEnvironment.getApplication()).getString("LAST_INSTALL_APK_PATH");
        assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(new java.io.File(saved).toPath())));
    }
}
