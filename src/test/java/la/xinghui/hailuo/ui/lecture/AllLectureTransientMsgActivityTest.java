package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.gs.R;

import java.util.Arrays;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** All the room's barrage messages (kept by the server), opened from a barrage in the room; replied to while it lasts. */
@RunWith(RobolectricTestRunner.class)
public class AllLectureTransientMsgActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Signs in as the mobile whose user is only a listener in both rooms, which decides the
        // entries the sheets offer.
        server = AppDriver.startServer();
        // 赵敏：两个课堂里都只是听众
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The conversation id is built as "conv-" plus the lecture id; the cast fails if the URL opens
     * any other screen.
     */
    private static LectureEntryActivity openRoom(String lectureId) throws Exception {
        com.avoscloud.leanchatlib.utils.SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=" + lectureId + "&conversationId=conv-" + lectureId);
        LectureEntryActivity room = (LectureEntryActivity) AppDriver.openNext();
        // Polls for up to 10 s because the room's views appear only after it has loaded.
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.inst_msg_btn) != null
                && room.findViewById(R.id.inst_msg_btn).isShown(), 10000));
        // 第一次进课堂盖着问答引导图，点一下关掉
        View guide = room.findViewById(R.id.view_qa_guide_img);
        // The guide shows only on a first visit, so it is clicked only when it is shown.
        if (guide.isShown()) {
            guide.performClick();
        }
        return room;
    }

    /** 点“弹幕”，在输入框里写一句发出去。 */
    private static void sendBarrage(Activity room, String text) {
        // The hint text opens the input dialog, which is then the latest dialog; its first
        // EditText takes the message.
        AppDriver.tap(room, "说点什么…");
        Dialog input = ShadowDialog.getLatestDialog();
        View box = input.getWindow().getDecorView();
        ((EditText) AppDriver.find(box, EditText.class)).setText(text);
        AppDriver.tap(box, "发送");
    }

    @Test
    public void listsTheBarragesSentInTheRoom() throws Exception {
        // 另一个课堂里的弹幕
        LectureEntryActivity other = openRoom("lecture4");
        sendBarrage(other, "别的课堂的弹幕");
        // Finishing this room leaves lecture1 as the room the later taps act on.
        other.finish();

        LectureEntryActivity room = openRoom("lecture1");
        sendBarrage(room, "我想再听一遍");
        // 直播间飘过的弹幕：点一条打开所有弹幕
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.danmu_content_view) != null, 10000));
        View barrage = room.findViewById(R.id.danmu_content_view);
        // Taps the floating barrage by its own text, because tap finds views by the text they
        // show.
        AppDriver.tap(barrage, ((TextView) barrage.findViewById(R.id.inst_msg_content)).getText().toString());
        Activity all = AppDriver.follow(room, 1);
        assertEquals(AllLectureTransientMsgActivity.class, all.getClass());
        assertTrue(AppDriver.visibleTexts(all).contains("所有弹幕"));
        // 服务端记下的弹幕：刚发的、之前别人发的和提问，没有别的课堂的
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).contains("我想再听一遍"), 10000));
        List<String> texts = AppDriver.visibleTexts(all);
        // The list is passed as the message, so a failure prints every text on the screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("讲得很清楚，谢谢老师", "提问1", "怎样判断需求的真伪？", "华华", "敏敏")));
        assertFalse(texts.contains("别的课堂的弹幕"));
        // The empty-state label must be absent once rows have loaded.
        assertFalse(texts.contains("暂无数据"));

        // 课堂未结束：别人的弹幕可回复、复制；自己的提问还可查看、删除；点回复弹出回复框
        assertEquals(Arrays.asList("回复", "复制"), sheetOf(all, "讲得很清楚，谢谢老师"));
        // Dismissing each sheet keeps the next sheetOf from reading the previous one.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("查看", "回复", "复制", "删除"), sheetOf(all, "怎样判断需求的真伪？"));
        ShadowDialog.getLatestDialog().dismiss();
        sheetOf(all, "讲得很清楚，谢谢老师");
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 is 回复, per the entries checked above.
        sheet.getListView().performItemClick(null, 0, 0);
        AppDriver.idle();
        // A different dialog now showing is the reply box that the 回复 entry opened.
        assertTrue(ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the row showing the text and gives the entries of the operation sheet it opens. */
    public static List<String> sheetOf(Activity page, String text) {
        android.view.View row = AppDriver.textView(page.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        AppDriver.idle();
        android.widget.ListAdapter entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            labels.add(String.valueOf(entries.getItem(i)));
        }
        return labels;
    }
}
