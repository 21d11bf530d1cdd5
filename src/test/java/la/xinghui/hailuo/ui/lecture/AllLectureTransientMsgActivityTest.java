package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** L4: all the room's barrage messages, opened from a barrage in the room; replied to while it lasts. */
@RunWith(RobolectricTestRunner.class)
public class AllLectureTransientMsgActivityTest {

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

    @Test
    public void listsTheBarrageMessages() throws Exception {
        com.avoscloud.leanchatlib.utils.SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture1&conversationId=conv-lecture1");
        LectureEntryActivity room = (LectureEntryActivity) AppDriver.openNext();
        // 直播间飘过的弹幕：点一条打开所有弹幕
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.danmu_content_view) != null, 10000));
        room.findViewById(R.id.danmu_content_view).performClick();
        Activity all = AppDriver.follow(room, 1);
        assertEquals(AllLectureTransientMsgActivity.class, all.getClass());
        assertTrue(AppDriver.visibleTexts(all).contains("所有弹幕"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).contains("讲得很清楚，谢谢老师"), 10000));
        List<String> texts = AppDriver.visibleTexts(all);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("提问2", "怎样判断需求的真伪？", "华华")));
        assertFalse(texts.contains("暂无数据"));

        // 课堂未结束：别人的弹幕可回复、复制，提问还可查看；点回复弹出回复框
        assertEquals(Arrays.asList("回复", "复制"), sheetOf(all, "讲得很清楚，谢谢老师"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("查看", "回复", "复制"), sheetOf(all, "怎样判断需求的真伪？"));
        ShadowDialog.getLatestDialog().dismiss();
        sheetOf(all, "讲得很清楚，谢谢老师");
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        sheet.getListView().performItemClick(null, 0, 0);
        AppDriver.idle();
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
