/*
 * Opens the lecture notes screen directly with a view intent and checks what it shows after its
 * loading layout settles. For one lecture it expects the download code text and one thumbnail per
 * slide. For another it expects that lecture's own two pages and no code. A second test stops the
 * server before opening, so the load fails and only the layout's status is checked.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** A lecture's slides as notes, with the code to download them on a computer. */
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
        // lecture1 is the lecture whose notes carry the download code and three slides.
        return openNotes("lecture1");
    }

    private static Activity openNotes(String lectureId) throws Exception {
        // The URI carries the lectureId, and setClass fixes the target activity, so no link
        // routing is involved.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/lectureNote?lectureId=" + lectureId))
                .setClass(RuntimeEnvironment.getApplication(), LectureNoteActivity.class);
        return AppDriver.start(intent);
    }

    @Test
    public void notesShowTheSlidesAndTheDownloadCode() throws Exception {
        Activity notes = openNotes();
        LoadingLayout loading = notes.findViewById(R.id.note_loading_layout);
        // Texts are read only once the layout reports status 0.
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == 0, 10000));
        // Matched with contains because the code appears inside a longer text.
        assertTrue(AppDriver.visibleTexts(notes).stream().anyMatch(t -> t.contains("PPT1001")));
        // 下方缩略图一张一页
        RecyclerView thumbs = notes.findViewById(R.id.history_rv);
        // Three thumbnails for lecture1's three slides.
        assertEquals(3, thumbs.getAdapter().getItemCount());

        // 另一个课堂的讲义是它自己的两页（1/2），没有下载口令
        Activity others = openNotes("lecture4");
        LoadingLayout loaded = others.findViewById(R.id.note_loading_layout);
        // The page counter 1/2 shows two pages, starting on the first.
        assertTrue(AppDriver.waitFor(() -> loaded.getStatus() == 0 && AppDriver.visibleTexts(others).contains("1/2"), 10000));
        assertFalse(AppDriver.visibleTexts(others).stream().anyMatch(t -> t.contains("PPT1001")));
    }

    @Test
    public void failedLoadShowsTheErrorState() throws Exception {
        // Stopped before the screen opens, so its request cannot be answered.
        server.stop();
        Activity notes = openNotes();
        LoadingLayout loading = notes.findViewById(R.id.note_loading_layout);
        // Status 2 is what this test requires once the load has failed.
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == 2, 10000));
    }
}
