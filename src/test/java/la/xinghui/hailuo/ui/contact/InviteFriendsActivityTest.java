/*
 * Exercises the invite screen, which lists the signed-in user's phone contacts with one action
 * button per row; the screen is started directly by intent. Each test signs in, waits for the
 * list, and finds a row's actionBtn through the contact's visible text. It then checks the
 * button's label and enabled state, or clicks it and checks the SMS intent, the dialog shown and
 * the server's request log. Reopening the screen checks that sent invites and card requests come
 * back with their new states.
 */
package la.xinghui.hailuo.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;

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
 * Inviting friends from the phone's contacts: users already on the app get their relationship's
 * button (exchanging cards sends a request the other user sees), others an SMS invite. (No screen of the app opens it; it is started as it stands.)
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open(String mobile) throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), mobile);
        Activity invite = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class));
        // This contact appears in the list of every user these tests sign in as, so its text marks
        // the list as loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(invite).contains("刘洋"), 10000));
        return invite;
    }

    private Button buttonOf(Activity invite, String name) {
        RecyclerView list = invite.findViewById(R.id.common_reclyer_view);
        // Goes from the name text up to its row, so the button found belongs to that contact and
        // not to another row.
        View row = list.findContainingItemView(AppDriver.textView(list, name));
        return row.findViewById(R.id.actionBtn);
    }

    @Test
    public void contactsShowTheirStateAndAnInviteGoesBySms() throws Exception {
        Activity invite = open(SignedInUser.MOBILE);
        List<String> texts = AppDriver.visibleTexts(invite);
        assertTrue(texts.containsAll(List.of("敏敏", "华华", "刘洋", "周杰")));
        assertEquals("交换名片", buttonOf(invite, "敏敏").getText().toString());
        assertEquals("发消息", buttonOf(invite, "华华").getText().toString());
        assertFalse(buttonOf(invite, "周杰").isEnabled());

        buttonOf(invite, "刘洋").performClick();
        // The invite is an ACTION_SENDTO intent to the contact's number. It is taken from the
        // application's queue of started activities instead of being opened.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900001234", sms.getDataString());
        // The invite is also reported to the server, which may happen after the intent is fired,
        // so the log is polled.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/contact/invite"), 10000));

        // 赵敏 gets the card request, prefilled with the position on 张明's card
        buttonOf(invite, "敏敏").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddFriendDialog);
        EditText content = dialog.findViewById(R.id.add_friend_content);
        assertTrue(AppDriver.waitFor(() -> "我是云帆科技产品部的产品经理,想和你交换一下名片.".equals(content.getText().toString()), 10000));
        dialog.findViewById(R.id.add_friend_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/friends/request"), 10000));

        // opened again: the invite and the request are kept, the others stand as they were
        Activity again = open(SignedInUser.MOBILE);
        assertEquals("已发邀请", buttonOf(again, "刘洋").getText().toString());
        assertFalse(buttonOf(again, "刘洋").isEnabled());
        assertEquals("已发送", buttonOf(again, "敏敏").getText().toString());
        assertEquals("发消息", buttonOf(again, "华华").getText().toString());

        // 赵敏 sees the request with 张明's position among her new friends
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        Activity newFriends = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ContactNewFriendActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(newFriends).contains("我是云帆科技产品部的产品经理,想和你交换一下名片."), 10000));
    }

    @Test
    public void eachUserSeesTheirOwnContactsAndHowTheyStandWithThem() throws Exception {
        // 陈静 asked 赵敏 for her card; 刘洋 is not invited by her
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000008");
        // The card request is made through the REST service before the screen opens, so the very
        // first load must show it as sent.
        RestClient.getInstance().getContactService().addFriend("u4", "你好").blockingFirst();
        Activity invite = open("13800000008");
        assertEquals("已发送", buttonOf(invite, "敏敏").getText().toString());
        // Invite state is per user, so this user can still invite the contact that the default
        // user already invited.
        assertTrue(buttonOf(invite, "刘洋").isEnabled());
        // Each user has their own contacts, and this user's list does not include the contact that
        // is disabled for the default user.
        assertFalse(AppDriver.visibleTexts(invite).contains("周杰"));
    }

    @Test
    public void aUserWhoseCardIsInReviewIsToldToWaitInsteadOfExchangingCards() throws Exception {
        // u8's card is uploaded and not yet verified.
        Activity invite = open("13800000008");
        // This user's card is awaiting verification, so the tap shows a dialog titled
        // card_waiting_verified_title and no request is logged.
        buttonOf(invite, "敏敏").performClick();
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(invite.getString(R.string.card_waiting_verified_title)));
        assertFalse(server.requests().contains("POST /api/app/4.0/friends/request"));
    }
}
