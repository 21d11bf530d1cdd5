/*
 * Covers a circle's settings screen and its paid-question screen, both started from a loaded
 * circle page against a StandInServer started before and stopped after each test. The static
 * circle() and settings() helpers are also used by the search and members tests to reach those
 * screens. One test turns the master notice switch off, reads the request the server recorded and
 * the switch states, then reopens settings as the same user and as another. The other test walks
 * the fee sheet and fee dialog to a custom amount and checks the posted cost and the order
 * request.
 */
package la.xinghui.hailuo.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;
import la.xinghui.hailuo.ui.circle.main.CircleDetailActivity;
import la.xinghui.hailuo.ui.circle.main.CircleDetailActivityTest;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A circle's settings (notices, search, members) and a paid question's fee, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CircleSettingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The circle's page, loaded. */
    static CircleDetailActivity circle() throws Exception {
        // Waits for the view model's loaded detail, not just the activity, because settings()
        // reads that detail right after.
        CircleDetailActivity circle = (CircleDetailActivity) CircleDetailActivityTest.open("circle1");
        assertTrue(AppDriver.waitFor(() -> circle.getViewModel().detail.get().detail != null, 10000));
        return circle;
    }

    /** The settings screen, as the circle page's menu opens it with the loaded circle. */
    static Activity settings() throws Exception {
        CircleDetailActivity circle = circle();
        GetCircleDetailResponse loaded = circle.getViewModel().detail.get();
        // Starts settings with the loaded detail, settings and share data, the way the circle page
        // passes them; the new page is then taken from what the circle started.
        CircleSettingActivity.start(circle, loaded.detail, loaded.settings, loaded.normalShare);
        Activity page = AppDriver.follow(circle, 1);
        assertEquals(CircleSettingActivity.class, page.getClass());
        return page;
    }

    /**
     * Looks only at the item's direct children and returns the first SwitchButton; throws
     * AssertionError if there is none.
     */
    private static SwitchButton switchOf(SettingItemView item) {
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof SwitchButton) {
                return (SwitchButton) item.getChildAt(i);
            }
        }
        throw new AssertionError("no switch");
    }

    /**
     * Returns the last recorded request whose path ends with the suffix, later matches replacing
     * earlier ones, or null if none matches; the null case lets it serve as a wait condition.
     */
    private JsonObject lastPosted(String path) {
        JsonObject found = null;
        for (JsonElement e : server.state().array("posted")) {
            if (e.getAsJsonObject().get("path").getAsString().endsWith(path)) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    @Test
    public void turningNoticesOffSavesAllFlagsOff() throws Exception {
        Activity page = settings();
        SettingItemView allow = page.findViewById(R.id.allow_notify_switch);
        SettingItemView newTopic = page.findViewById(R.id.new_topic_switch);
        // The sub-switch starts on, so its going off below comes from the master switch.
        assertTrue(switchOf(newTopic).isChecked());
        switchOf(allow).performClick();
        // Polls until a notice-settings request has been recorded, for up to 10000 ms.
        assertTrue(AppDriver.waitFor(() -> lastPosted("circle/settings/notice") != null, 10000));
        JsonObject sent = lastPosted("circle/settings/notice");
        String body = sent.toString();
        assertTrue(body, body.contains("circle1"));
        // The body holds the circle id and no true anywhere, so every flag sent is false.
        assertTrue(body, !body.contains("true"));
        // the sub-switches went off with the master switch
        AppDriver.idle();
        assertTrue(!switchOf(newTopic).isChecked());

        // the circle opened again keeps them off for this user, and only for them
        Activity again = settings();
        assertFalse(switchOf(again.findViewById(R.id.allow_notify_switch)).isChecked());
        assertFalse(switchOf(again.findViewById(R.id.new_topic_switch)).isChecked());
        // Signed in as another account, the master switch is still on, so the saved flags belong
        // to the first user only.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity theirs = settings();
        assertTrue(switchOf(theirs.findViewById(R.id.allow_notify_switch)).isChecked());
    }

    @Test
    public void paidQuestionWithACustomFeeIsNotPaid() throws Exception {
        CircleDetailActivity circle = circle();
        // no free questions left: the question must be paid for
        CircleAddQuestionActivity.start(circle, "circle1", 0);
        Activity ask = AppDriver.follow(circle, 1);
        HeaderLayout header = ask.findViewById(R.id.headerLayout);
        // With zero free questions the header's right text reads pay-and-publish.
        assertEquals("支付并发布", header.getRightTextView().getText().toString());
        // Tapping the change-amount text opens a sheet of fee options; idle lets the sheet lay out
        // its rows before they are read.
        AppDriver.tap(ask, "修改金额");
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppDriver.idle();
        // Finds the sheet's ListView by searching down from its decor view.
        ListView options = findList(sheet.getWindow().getDecorView());
        // the last option ("其他金额") opens the fee dialog
        View other = options.getChildAt(options.getChildCount() - 1);
        // A row may be a TextView itself or a group whose first child is the TextView; both shapes
        // are handled.
        assertTrue(((TextView) (other instanceof TextView ? other : ((ViewGroup) other).getChildAt(0))).getText().toString().contains("其他金额"));
        other.performClick();
        AppDriver.idle();
        Dialog feeDialog = ShadowDialog.getLatestDialog();
        // a lone "." is refused with the minimum-fee tip, and the dialog stays
        ((EditText) feeDialog.findViewById(R.id.pay_fee_edit)).setText(".");
        AppDriver.tap(feeDialog.getWindow().getDecorView(), "确定");
        assertTrue(feeDialog.isShowing());
        // Only the start of the tip is matched, so the test does not fix the rest of its text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("金额不能低于"));
        // an amount under the minimum is refused
        ((EditText) feeDialog.findViewById(R.id.pay_fee_edit)).setText("0.01");
        AppDriver.tap(feeDialog.getWindow().getDecorView(), "确定");
        // 0.01 is below the minimum, so the dialog stays open.
        assertTrue(feeDialog.isShowing());
        ((EditText) feeDialog.findViewById(R.id.pay_fee_edit)).setText("3");
        AppDriver.tap(feeDialog.getWindow().getDecorView(), "确定");
        AppDriver.idle();
        ((EditText) ask.findViewById(R.id.edit_content)).setText("付费问题：怎么准备面试？");
        header.getRightTextView().performClick();
        // Publishing finishes the screen even though no payment completes.
        assertTrue(AppDriver.waitFor(ask::isFinishing, 10000));
        // the stand-in pays nothing: the question stays unpaid
        assertEquals("未安装微信!", ShadowToast.getTextOfLatestToast());
        // The typed 3 is sent as cost 300, a hundred times the amount entered, so cost goes in
        // hundredths.
        assertEquals("300", lastPosted("circle/question/add").getAsJsonObject("params").get("cost").getAsString());
        // A pay order was still requested, though no payment followed.
        assertTrue(server.requests().contains("POST /api/app/4.0/pay/order/gen"));
    }

    /**
     * Searches depth-first from the view and returns the first ListView it meets, or null if the
     * subtree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
