/*
 * Covers applying for the right to create lectures, starting from the create screen. tapCreate
 * reaches that screen once through app launch and the home button, then on each call taps 创建课堂 and
 * waits for a new create-check request before following the screen it opened. Whether the user's
 * card is verified decides which panel the apply screen shows. It also decides whether submitting
 * grants the right at once or leaves a pending application that later accepts a card upload.
 */
package la.xinghui.hailuo.ui.lecture.bookr.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yj.gs.R;

import java.io.File;
import java.nio.file.Files;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.lecture.bookr.create.ChooseLectureStyleActivity;
import la.xinghui.hailuo.ui.lecture.bookr.create.PreCreateLectureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * A user who may not create lectures yet applies from the create screen: with a verified card
 * the application is granted at once, otherwise it waits for review and asks for the card.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyBookrAuthorityActivityTest {

    private StandInServer server;
    /**
     * Kept between calls to tapCreate, so the create screen is reached only once in a test and
     * later calls go back to it.
     */
    private Activity pre;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity tapCreate() throws Exception {
        if (pre == null) {
            // After launch, three screens have to be followed to reach the main screen.
            Activity main = AppDriver.follow(AppDriver.launch(null), 3);
            assertEquals(MainActivity.class, main.getClass());
            AppDriver.tap(main, main.getString(R.string.home_create_room_txt));
            pre = AppDriver.follow(main, 1);
            assertEquals(PreCreateLectureActivity.class, pre.getClass());
        }
        // The count of check requests made so far, taken before the tap, so the wait below can
        // tell when a new check has been sent.
        int checks = count("GET /api/app/4.0/lecture/create/check");
        AppDriver.tap(pre.getWindow().getDecorView(), "创建课堂");
        assertTrue(AppDriver.waitFor(() -> count("GET /api/app/4.0/lecture/create/check") > checks, 5000));
        // The condition is never true, so this waits 300 ms after the check so that the screen its
        // reply starts exists before it is followed.
        AppDriver.waitFor(() -> false, 300);
        return AppDriver.follow(pre, 1);
    }

    /**
     * Counts exact matches of method plus path in the server's request log.
     */
    private int count(String request) {
        return (int) server.requests().stream().filter(request::equals).count();
    }

    @Test
    public void aVerifiedUserIsGrantedAndThenCreates() throws Exception {
        Activity apply = tapCreate();
        assertEquals(ApplyBookrAuthorityActivity.class, apply.getClass());
        // A verified user gets the panel for verified applicants.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_finance_user).getVisibility());

        AppDriver.tap(apply.getWindow().getDecorView(), "提交");
        assertTrue(AppDriver.waitFor(apply::isFinishing, 5000));
        assertEquals("申请开课成功", ShadowToast.getTextOfLatestToast());

        // After the grant, the same create button leads to choosing a lecture style instead of the
        // application.
        assertEquals(ChooseLectureStyleActivity.class, tapCreate().getClass());
    }

    @Test
    public void anUnverifiedUsersApplicationWaitsForReview() throws Exception {
        // Setting the user's cardStatus to Empty on the server makes the user unverified, which
        // routes submission to review.
        server.state().find("users", "userId", "u1").getAsJsonObject("profile").addProperty("cardStatus", "Empty");
        Activity apply = tapCreate();
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_un_verifyed_user).getVisibility());

        AppDriver.tap(apply.getWindow().getDecorView(), "提交");
        assertTrue(AppDriver.waitFor(() -> apply.findViewById(R.id.ll_in_applying).getVisibility() == View.VISIBLE, 5000));
        // While the application is pending, the submit button is gone and the card upload area is
        // offered.
        assertEquals(View.GONE, apply.findViewById(R.id.submit_btn).getVisibility());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.upload_card_area).getVisibility());
        assertTrue(!apply.isFinishing());

        // Back on the create screen the pending application is shown again, not granted.
        apply.finish();
        Activity again = tapCreate();
        assertEquals(ApplyBookrAuthorityActivity.class, again.getClass());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_in_applying).getVisibility());

        // The card sent later goes with the application: shown on the next visit.
        again.findViewById(R.id.upload_btn).performClick();
        // The upload screen is started for a result. The test starts it itself from the recorded
        // intent.
        ShadowActivity.IntentForResult uploadScreen = shadowOf(again).getNextStartedActivityForResult();
        Activity upload = AppDriver.start(uploadScreen.intent);
        assertEquals(BookrUploadCardActivity.class, upload.getClass());
        upload.findViewById(R.id.fr_card_area).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(upload).getNextStartedActivityForResult();
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        // The scan screen's result is given by hand as a file path under the FILE_PATH extra.
        shadowOf(upload).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("FILE_PATH", card.getAbsolutePath()));
        // The photo's bytes are written after the screen has shown it (an ImageView showing a file
        // that exists needs java.io opened to Robolectric on Java 17).
        Files.write(card.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        AppDriver.idle();
        upload.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppDriver.waitFor(upload::isFinishing, 5000));
        again.finish();

        Activity visit = tapCreate();
        assertEquals(View.VISIBLE, visit.findViewById(R.id.ll_in_applying).getVisibility());
        // Once a card has been sent, the upload area gives way to the area that shows the card.
        assertEquals(View.GONE, visit.findViewById(R.id.upload_card_area).getVisibility());
        assertEquals(View.VISIBLE, visit.findViewById(R.id.ll_display_card_area).getVisibility());
    }
}
