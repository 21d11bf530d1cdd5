/*
 * Binds BookrUploadCardActivity's views and sends clicks on the image, the frame and the submit
 * button to its onViewClicked; unbind undoes both the fields and the listeners.
 */
package la.xinghui.hailuo.ui.lecture.bookr.apply;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class BookrUploadCardActivity_ViewBinding implements Unbinder {
  private BookrUploadCardActivity target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View view2131297049;

  private View view2131296689;

  private View view2131298461;

  @UiThread
  public BookrUploadCardActivity_ViewBinding(BookrUploadCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookrUploadCardActivity_ViewBinding(final BookrUploadCardActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.uploadCardDesc = Utils.findRequiredViewAsType(source, R.id.upload_card_desc, "field 'uploadCardDesc'", TextView.class);
    target.cardImgAreaTv = Utils.findRequiredViewAsType(source, R.id.card_img_area_tv, "field 'cardImgAreaTv'", TextView.class);
    target.llPickArea = Utils.findRequiredViewAsType(source, R.id.ll_pick_area, "field 'llPickArea'", LinearLayout.class);
    // findRequiredView and then castView split the lookup from the type check, so the same view
    // can be stored, cast and given a listener. The description names both the field and the
    // method for any error.
    view = Utils.findRequiredView(source, R.id.choosed_card_img, "field 'cardImg' and method 'onViewClicked'");
    target.cardImg = Utils.castView(view, R.id.choosed_card_img, "field 'cardImg'", ImageView.class);
    view2131296689 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the first one has been handled,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_card_area, "field 'frCardArea' and method 'onViewClicked'");
    target.frCardArea = Utils.castView(view, R.id.fr_card_area, "field 'frCardArea'", FrameLayout.class);
    view2131297049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", RoundTextView.class);
    view2131298461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookrUploadCardActivity target = this.target;
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.uploadCardDesc = null;
    target.cardImgAreaTv = null;
    target.llPickArea = null;
    target.cardImg = null;
    target.frCardArea = null;
    target.submitBtn = null;

    // Removing the listeners detaches the views from the anonymous listeners that point back to
    // the activity.
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131297049.setOnClickListener(null);
    view2131297049 = null;
    view2131298461.setOnClickListener(null);
    view2131298461 = null;
  }
}
