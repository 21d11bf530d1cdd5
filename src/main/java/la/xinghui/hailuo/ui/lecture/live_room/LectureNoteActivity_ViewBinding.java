/*
 * Assigns LectureNoteActivity's seven view fields from its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument constructor looks up
 * each id in the given source view and fails if a view is missing or has the wrong type. unbind
 * nulls every field and throws if it is called a second time.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.RecyclerViewPager;

public class LectureNoteActivity_ViewBinding implements Unbinder {
  private LectureNoteActivity target;

  @UiThread
  public LectureNoteActivity_ViewBinding(LectureNoteActivity target) {
    // The decor view is the root of the whole window, so every id placed by setContentView can be
    // found there; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectureNoteActivity_ViewBinding(LectureNoteActivity target, View source) {
    this.target = target;

    target.imgsViewPager = Utils.findRequiredViewAsType(source, R.id.imgs_view_pager, "field 'imgsViewPager'", RecyclerViewPager.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.noteLoadingLayout = Utils.findRequiredViewAsType(source, R.id.note_loading_layout, "field 'noteLoadingLayout'", LoadingLayout.class);
    target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
    target.frBottomLayout = Utils.findRequiredViewAsType(source, R.id.fr_bottom_layout, "field 'frBottomLayout'", FrameLayout.class);
    target.sPageIndicator = Utils.findRequiredViewAsType(source, R.id.s_page_indicator, "field 'sPageIndicator'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.imgsViewPager = null;
    target.headerLayout = null;
    target.noteLoadingLayout = null;
    target.frContent = null;
    target.historyRv = null;
    target.frBottomLayout = null;
    target.sPageIndicator = null;
  }
}
