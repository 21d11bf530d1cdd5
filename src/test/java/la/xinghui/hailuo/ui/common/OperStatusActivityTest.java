/*
 * Opens the operation result page directly, with or without a type_key extra, and checks what it
 * shows. Type 1 shows the submitted-application text and a header titled 发送成功 whose right text 关闭
 * finishes the page; a missing extra or type 5 shows only the close text.
 */
package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The operation result page, picked by its "type_key" extra; 关闭 closes it. */
@RunWith(RobolectricTestRunner.class)
public class OperStatusActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open(Integer type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperStatusActivity.class);
        // A null type leaves the extra out entirely, which is how the missing-type case is built.
        if (type != null) {
            intent.putExtra("type_key", type);
        }
        return AppDriver.start(intent);
    }

    @Test
    public void aSubmittedApplicationShowsItsResultAndCloses() throws Exception {
        Activity page = open(1);
        assertTrue(AppDriver.visibleTexts(page).contains("申请已提交，请等待审核"));
        HeaderLayout header = page.findViewById(R.id.headerLayout);
        assertEquals("发送成功", header.getTitle().toString());
        TextView close = header.getRightTextView();
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        // isFinishing is checked right after the click, so closing needs no waiting.
        assertTrue(page.isFinishing());
    }

    @Test
    public void anOtherOrMissingTypeShowsOnlyTheCloseButton() throws Exception {
        // Each case opens a fresh page in the same loop, and each must show the close text while
        // lacking the application text.
        for (Integer type : new Integer[]{null, 5}) {
            Activity page = open(type);
            assertFalse(AppDriver.visibleTexts(page).contains("申请已提交，请等待审核"));
            assertTrue(AppDriver.visibleTexts(page).contains("关闭"));
        }
    }
}
