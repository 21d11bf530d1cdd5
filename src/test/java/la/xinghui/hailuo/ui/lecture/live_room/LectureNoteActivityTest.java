package la.xinghui.hailuo.ui.lecture.live_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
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

/** L7: a lecture's slides as notes, with the code to download them on a computer. */
@RunWith(RobolectricTestRunner.class)
public class LectureNoteActivityTest {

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

    private static Activity openNotes() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/lectureNote?lectureId=lecture1"))
                .setClass(RuntimeEnvironment.getApplication(), LectureNoteActivity.class);
        return AppDriver.start(intent);
    }

    @Test
    public void notesShowTheSlidesAndTheDownloadCode() throws Exception {
        Activity notes = openNotes();
        LoadingLayout loading = notes.findViewById(R.id.note_loading_layout);
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == 0, 10000));
        assertTrue(AppDriver.visibleTexts(notes).stream().anyMatch(t -> t.contains("PPT1001")));
        // 下方缩略图一张一页
        RecyclerView thumbs = notes.findViewById(R.id.history_rv);
        assertEquals(3, thumbs.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadShowsTheErrorState() throws Exception {
        server.stop();
        Activity notes = openNotes();
        LoadingLayout loading = notes.findViewById(R.id.note_loading_layout);
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == 2, 10000));
    }
}
