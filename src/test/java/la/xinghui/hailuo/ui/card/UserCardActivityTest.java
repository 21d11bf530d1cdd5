/*
 * Opens a friend's card from the contact list, reached through the messages screen, and checks its
 * fields. The test then edits the friend's position directly in the server state and reopens the
 * card. The changed-card tip should show, and a pull to refresh should bring a diff dialog listing
 * the old and the new value. A second test shows that a user without a verified card, opening her
 * own card, is sent on to the card status screen.
 */
package la.xinghui.hailuo.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.contact.ContactActivity;
import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;
import la.xinghui.hailuo.ui.profile.ProfileScreens;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.ptr_lib.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.StandInServer;

/**
 * A friend's business card, opened from the contact list: the card, and once the friend has
 * changed it, the tip and (on a pull) the fields that changed, compared with the card kept on the
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCardActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // No sign-in here: each test signs in its own way.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the list item that contains the name, then takes the activity it started.
     */
    private Activity openCardOf(Activity contacts, String name) throws Exception {
        RecyclerView list = contacts.findViewById(R.id.friends_listview);
        list.findContainingItemView(AppDriver.textView(list, name)).performClick();
        Activity card = AppDriver.openNext();
        assertEquals(UserCardActivity.class, card.getClass());
        return card;
    }

    @Test
    public void aFriendsCardShowsAndItsChangesAreCompared() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity messages = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ConversationRecentActivity.class));
        AppDriver.tap(messages, "联系人");
        Activity contacts = AppDriver.openNext();
        assertEquals(ContactActivity.class, contacts.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(contacts).contains("李华"), 10000));

        Activity card = openCardOf(contacts, "李华");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(card).contains("13800000002"), 10000));
        assertTrue(AppDriver.visibleTexts(card).containsAll(List.of("李华 的名片", "u2@mail.example", "https://www.company.example")));
        // On the first visit the tip stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.card_changed_tips_view).getVisibility());

        // 李华 changes his position; the next visit tells about it and a pull shows the change.
        JsonObject cardDetail = server.state().find("users", "userId", "u2").getAsJsonObject("cardDetail");
        // The old value is kept so the diff dialog can be checked for both values.
        String oldPos = cardDetail.get("pos").getAsString();
        cardDetail.addProperty("pos", "产品总监");
        // Finishing the card first means the reopened one loads afresh.
        card.finish();
        Activity again = openCardOf(contacts, "李华");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("李华 更新了名片信息"), 10000));
        ((PtrFrameLayout) again.findViewById(R.id.ptr_frame)).autoRefresh();
        // The dialog type is awaited first, because the latest dialog may still be an earlier one.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CardComparedDiffDialog, 5000));
        Dialog diff = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(diff.getWindow().getDecorView()).containsAll(List.of("李华 的名片已更新", oldPos, "产品总监")), 5000));
    }

    @Test
    public void withoutAVerifiedCardTheCardStatusShowsInstead() throws Exception {
        // A user whose mobile is unverified, with the profile tab open.
        Activity main = ProfileScreens.openProfileTab(ProfileScreens.UNVERIFIED_MOBILE, "陈静");
        Activity card = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_my_card));
        assertEquals(UserCardActivity.class, card.getClass());
        // The card screen finishes itself at once and starts the status screen instead.
        assertTrue(card.isFinishing());
        Activity status = ProfileScreens.follow(card, 1);
        assertEquals(UserCardStatusDisplayActivity.class, status.getClass());
    }
}
