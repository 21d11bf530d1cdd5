package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Test steps of the sign-in screens, as a user takes them. */
final class EntrySteps {

    /** The answer of the image code the stand-in server draws. */
    static final String IMAGE_CODE = "8888";

    private EntrySteps() {
    }

    /** The sign-in screen the start lands on when signed out. */
    static Activity signInScreen() throws Exception {
        SignedInUser.guideSeen(RuntimeEnvironment.getApplication());
        Activity login = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(EntryLoginActivity.class, login.getClass());
        return login;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the image code into the image code dialog the screen shows and confirms it. */
    static Dialog passImageCode(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code_edit_text)).setText(code);
        // Confirm is usable once the image has come from the server.
        assertTrue(AppDriver.waitFor(() -> dialog.findViewById(R.id.sure_txt).isEnabled(), 10000));
        AppDriver.tap(dialog.getWindow().getDecorView(), "确定");
        return dialog;
    }

    /** Waits for the screen to open another and follows it there. */
    static Activity next(Activity from) throws Exception {
        assertTrue(AppDriver.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        return AppDriver.follow(from, 1);
    }

    /** On the code screen: types the SMS code the server sent, agrees and signs in. */
    static void enterSmsCode(Activity codeScreen, String code) {
        type(codeScreen, R.id.verify_code, code);
        ((CheckBox) codeScreen.findViewById(R.id.agreement_tv)).setChecked(true);
        // the button reads 登录, or 下一步 where a password follows
        AppDriver.tap(codeScreen, ((android.widget.TextView) codeScreen.findViewById(R.id.login_btn)).getText().toString());
    }

    /** From the sign-in screen to the code screen for the mobile. */
    static Activity requestSmsCode(Activity login, String mobile) throws Exception {
        type(login, R.id.login_mobile, mobile);
        AppDriver.tap(login, "下一步");
        passImageCode(IMAGE_CODE);
        Activity codeScreen = next(login);
        assertEquals(EntryInputVerifyCodeActivity.class, codeScreen.getClass());
        return codeScreen;
    }

    /** The texts a dialog shows. */
    static java.util.List<String> texts(Dialog dialog) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static String smsCode(StandInServer server, String mobile) {
        return server.state().lastCode(mobile);
    }
}
