/*
 * Writes a blank PNG capture to the cache directory, starts ShareCaptureScreenActivity with a
 * title, a share url and that path, and checks the framed image, the QR code and the share board.
 * The QR bitmap is waited for and its pixels must hold both black and white. Tapping the header's
 * right text must leave a showing CustomShareBoard as the latest dialog. A second capture opened
 * afterwards checks that a new page frames its own file, and a null path frames nothing.
 */
package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.yj.gs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** A screen capture is framed and, on 下一步, offered to the share board. */
@RunWith(RobolectricTestRunner.class)
public class ShareCaptureScreenActivityTest {

    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // The topic screen opens it after a capture: the home screen stands for it.
        host = AppDriver.follow(AppDriver.launch(null), 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String capture(String name) throws Exception {
        // A 360 by 640 ARGB bitmap with nothing drawn, since the content only has to be present,
        // not match anything.
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private Activity open(String path) throws Exception {
        // The url passed here is what the QR code encodes.
        ShareCaptureScreenActivity.start(host, "话题", "https://www.service.example/topic/t1", path);
        return AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCaptureWithItsQrCodeGoesToTheShareBoard() throws Exception {
        Activity share = open(capture("shot-1.png"));
        ImageView content = share.findViewById(R.id.content_iv);
        assertNotNull(content.getDrawable());
        // The QR code of the share url is drawn beside it, dark modules on white.
        ImageView qr = share.findViewById(R.id.qr_code_img);
        // Polled for up to five seconds, since the code may appear only after the page has
        // started.
        assertTrue(AppDriver.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable, 5000));
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Both colours must occur: a bitmap of only one colour would carry no code.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.BLACK) && Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));

        ((HeaderLayout) share.findViewById(R.id.headerLayout)).getRightTextView().performClick();
        // The board counts only once it is the latest dialog and is also showing.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomShareBoard
                && ShadowDialog.getLatestDialog().isShowing(), 5000));

        Activity second = open(capture("shot-2.png"));
        assertNotNull(((ImageView) second.findViewById(R.id.content_iv)).getDrawable());
    }

    @Test
    public void withoutACaptureNothingIsFramed() throws Exception {
        Activity share = open(null);
        // With a null path the content view gets no drawable at all.
        assertNull(((ImageView) share.findViewById(R.id.content_iv)).getDrawable());
    }
}
