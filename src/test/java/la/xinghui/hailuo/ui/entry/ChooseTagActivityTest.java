/*
 * Opens the tag picker after signing in and adding a test tag group to the server's catalog. The
 * tests then tap tag cells and the confirm button, and check the toasts, the button's count label
 * and the tags the server stored. setUp waits until a catalog tag is listed, so every test starts
 * with the list loaded; tap climbs from a tag's text to its list cell and idles after clicking.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Registration's last step: the new user picks one to three tags, kept in the profile. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTagActivityTest {

    private StandInServer server;
    /**
     * Started in setUp and used by every test and by tap.
     */
    private Activity choose;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // a group of the test's own in the tag catalog the server holds
        server.state().data().getAsJsonArray("tagGroups").add(com.google.gson.JsonParser.parseString(
                "{group: '兴趣', tags: [{name: '摄影', iconUrl: 'https://api.example/files/sample-1.png'}, {name: '跑步'}]}"));
        choose = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChooseTagActivity.class));
        // 互联网 is a tag of the server's own catalog; once it shows, the list has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(choose).contains("互联网"), 10000));
    }

    @After
    public void tearDown() {
        AppDriver.idle();
        server.stop();
    }

    /** Taps the tag cell that shows the text. */
    private void tap(String text) {
        View cell = AppDriver.textView(choose.getWindow().getDecorView(), text);
        // Climbs to the view whose parent is the RecyclerView, the list's item cell, and clicks
        // that.
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        AppDriver.idle();
    }

    private JsonArray tagsOf(String mobile) {
        for (com.google.gson.JsonElement e : server.state().data().getAsJsonArray("users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                // Null is returned when the mobile matches no user.
                return e.getAsJsonObject().getAsJsonArray("tags");
            }
        }
        return null;
    }

    @Test
    public void pickedTagsAreSavedAndHomeOpens() throws Exception {
        assertTrue(AppDriver.visibleTexts(choose).containsAll(java.util.Arrays.asList("兴趣", "摄影", "跑步", "职能", "管理")));
        tap("摄影");
        tap("管理");
        // The label counts the picks against the limit: two of three.
        AppDriver.tap(choose, "确定 (已选择2/3)");
        assertEquals(MainActivity.class, EntrySteps.next(choose).getClass());
        JsonArray tags = tagsOf(SignedInUser.MOBILE);
        assertEquals(2, tags.size());
        // Tags are stored as group.tag in the order they were tapped.
        assertEquals("兴趣.摄影", tags.get(0).getAsString());
        assertEquals("职能.管理", tags.get(1).getAsString());
    }

    @Test
    public void noTagOrAFourthTagIsRefused() {
        // Confirming with nothing picked only shows the minimum message as a toast.
        AppDriver.tap(choose, choose.getString(R.string.choose_tag_text));
        assertEquals(choose.getString(R.string.min_number_choose_txt_desc), ShadowToast.getTextOfLatestToast());
        AppDriver.idle();
        tap("互联网");
        tap("金融");
        tap("教育");
        // The fourth tap is refused with the maximum message formatted with 3, and the label stays
        // at 3/3.
        tap("医疗");
        assertEquals(choose.getString(R.string.max_number_choose_txt_desc, 3), ShadowToast.getTextOfLatestToast());
        assertEquals("确定 (已选择3/3)", ((TextView) choose.findViewById(R.id.ok_btn)).getText().toString());
        // Neither refusal sent tags to the server.
        assertFalse(server.requests().contains("POST /api/app/4.0/user/profile/tags"));
    }
}
