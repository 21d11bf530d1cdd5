package la.xinghui.hailuo.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.util.ClickUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper for the profile screens' tests: a seeded user signed in, the app started from its
 * launcher and the profile tab opened; then screens followed by clicking what a user sees.
 */
public final class ProfileScreens {

    /** u8: card uploaded and waiting for review, not verified. */
    public static final String UNVERIFIED_MOBILE = "13800000008";

    private ProfileScreens() {
    }

    /** Signs the user in, starts the app and switches to the profile tab showing name. */
    public static Activity openProfileTab(String mobile, String name) throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), mobile);
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
        // The tab bar ignores a second tap on a tab within 300 ms; the clock starts anew in each test.
        ClickUtils.isFastDoubleClick(0, 0);
        main.findViewById(R.id.re_profile).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains(name), 10000));
        return main;
    }

    /** Clicks the view and returns the screen the app opens for it. */
    public static Activity clickAndFollow(Activity from, View view) throws Exception {
        view.performClick();
        AppDriver.idle();
        Activity next = follow(from, 1);
        assertTrue("no screen opened", next != from);
        return next;
    }

    /**
     * As AppDriver.follow, also for screens opened by url (a view intent that the manifest's
     * intent filters resolve to one of the app's screens).
     */
    public static Activity follow(Activity activity, int maxHops) throws Exception {
        for (int i = 0; i < maxHops; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return activity;
            }
            if (next.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (info == null) {
                    return activity;
                }
                next = new Intent(next).setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
            }
            activity = AppDriver.start(next);
        }
        return activity;
    }

    /** The shown TextView whose text is the given one, under root. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The dialog on top, showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Clicks the text in the dialog on top. */
    public static void clickInDialog(String text) {
        TextView view = findText(shownDialog().getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", view);
        view.performClick();
        AppDriver.idle();
    }

    public static java.util.List<String> dialogTexts() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(shownDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
