package la.xinghui.hailuo.ui.lecture.comment_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** L5: a lecture's questions and one question's detail with its answers. */
@RunWith(RobolectricTestRunner.class)
public class LectureQAListActivityTest {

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
    public void questionsListAndOpenDetail() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lectureQuestions?lectureId=lecture1");
        Activity list = AppDriver.openNext();
        assertEquals(LectureQAListActivity.class, list.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("2. 新人如何快速上手？"), 10000));
        assertTrue(AppDriver.visibleTexts(list).contains("2. 怎样判断需求的真伪？"));

        RecyclerView rv = list.findViewById(R.id.data_rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppDriver.openNext();
        assertEquals(LectureQADetailActivity.class, detail.getClass());
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/lecture/question/detail"), 10000));
    }
}
