/*
 * Drives the identity verification screens against a local server started for each test. These are
 * a business card screen that takes a photo from the scanner, a student card screen that needs
 * both sides picked from an image selector, and the scanner itself handing back a gallery photo.
 * Results reach the screens through Robolectric's activity-result shadow, and photo files are
 * written only after the screens have taken their paths. Outcomes are read from the server: the
 * request log for uploads, and the users data for profile and card fields.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Verify identity with a business card photo or the two sides of a student card. */
@RunWith(RobolectricTestRunner.class)
public class CardUploadVerifyActivityTest {

    /**
     * Matched against the server's request log, whose entries are a method and a path.
     */
    private static final String UPLOAD = "POST /api/app/4.0/vcard/upload";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Idle runs pending main-thread work before the server stops.
        AppDriver.idle();
        server.stop();
    }

    private static String photo(String name) {
        // Paths are in the app's cache directory; the file need not exist yet when a path is
        // handed to a screen.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getAbsolutePath();
    }

    /**
     * The photo's bytes are written after the screen has shown it: an ImageView showing a file
     * that exists needs java.io opened to Robolectric on Java 17, which the test run does not do.
     */
    private static void takePhotos(String... names) throws Exception {
        for (String name : names) {
            // The bytes open with the four leading bytes of a PNG signature, followed by 1, 2, 3.
            Files.write(new File(photo(name)).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
    }

    /**
     * Returns the profile object of the user with this mobile in the server's users array, or null
     * when none matches.
     */
    private JsonObject profileOf(String mobile) {
        for (com.google.gson.JsonElement e : server.state().data().getAsJsonArray("users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return e.getAsJsonObject().getAsJsonObject("profile");
            }
        }
        return null;
    }

    @Test
    public void aScannedCardIsUploadedAndItsStatusShown() throws Exception {
        Activity upload = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CardUploadVerifyActivity.class)
                .putExtra("CARD_ENTRY_TYPE", 1));
        AppDriver.tap(upload, "点击拍摄或从相册选择名片");
        // The scanner launch is taken from the for-result queue, and the next line drains it from
        // the plain started queue too, so later lookups see only newer launches.
        ShadowActivity.IntentForResult scan = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).getNextStartedActivity();
        assertEquals(CardScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner hands back the photo it took.
        shadowOf(upload).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("FILE_PATH", photo("card.png")));
        takePhotos("card.png");
        AppDriver.idle();
        AppDriver.tap(upload, "提交");
        // Submitting leads to the card status screen.
        assertEquals(UserCardStatusDisplayActivity.class, EntrySteps.next(upload).getClass());
        // The server's profile now has cardStatus Uploaded and holds a card.
        assertEquals("Uploaded", profileOf(SignedInUser.MOBILE).get("cardStatus").getAsString());
        assertTrue(profileOf(SignedInUser.MOBILE).has("card"));
    }

    @Test
    public void submitWithoutAPhotoAsksForOne() throws Exception {
        Activity upload = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CardUploadVerifyActivity.class)
                .putExtra("CARD_ENTRY_TYPE", 1));
        AppDriver.tap(upload, "提交");
        // Without a photo, submit only shows a toast, and no upload request reaches the server.
        assertEquals("请点击拍摄或者从相册中选择名片", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains(UPLOAD));
    }

    @Test
    public void aStudentCardNeedsBothSides() throws Exception {
        Activity student = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StudentVerifyActivity.class)
                .putExtra("USER_TYPE", 2));
        // Submit stays disabled until both sides are picked; one side is not enough.
        assertFalse(student.findViewById(R.id.submit_btn).isEnabled());
        student.findViewById(R.id.rl_student_id_outside).performClick();
        pick(student, photo("outside.png"));
        assertFalse(student.findViewById(R.id.submit_btn).isEnabled());
        AppDriver.idle();
        student.findViewById(R.id.rl_student_id_inside).performClick();
        pick(student, photo("inside.png"));
        assertTrue(student.findViewById(R.id.submit_btn).isEnabled());
        AppDriver.idle();
        takePhotos("outside.png", "inside.png");
        student.findViewById(R.id.submit_btn).performClick();
        assertEquals(UserCardStatusDisplayActivity.class, EntrySteps.next(student).getClass());
        // There is one upload per side, so UPLOAD appears twice in the log.
        assertEquals(2, Collections.frequency(server.requests(), UPLOAD));
        // both sides are kept for the review, the cover shown as the card
        String kept = server.state().find("users", "mobile", SignedInUser.MOBILE).get("cardPhotos").toString();
        assertTrue(kept, kept.contains("outside.png") && kept.contains("inside.png"));
        // The card's key ends with outside.png, the side picked first.
        assertTrue(profileOf(SignedInUser.MOBILE).getAsJsonObject("card").get("key").getAsString().endsWith("outside.png"));
    }

    /** The image selector the screen opened hands back one photo. */
    private static void pick(Activity activity, String path) {
        // The selector's result is a string list under extra_result_items holding the one path;
        // the plain started queue is drained as in the card test.
        ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(path);
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));
    }

    @Test
    public void theScannerHandsBackAPhotoPickedFromTheGallery() throws Exception {
        // Storage write permission is granted before the scanner starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity scan = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CardScanActivity.class)
                .putExtra("CARD_ENTRY_TYPE", 1));
        AppDriver.tap(scan, "相册");
        ShadowActivity.IntentForResult gallery = shadowOf(scan).getNextStartedActivityForResult();
        // The gallery is reached through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        File picked = new File(photo("gallery.png"));
        // Unlike takePhotos, this writes a real 40 by 30 PNG before handing it back, so the
        // scanner gets a decodable image.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        // The scanner finishes by itself once it has the photo, within 10000 ms.
        assertTrue(AppDriver.waitFor(scan::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Its result carries FILE_PATH, naming a file that exists.
        assertTrue(new File(shadowOf(scan).getResultIntent().getStringExtra("FILE_PATH")).isFile());
    }
}
