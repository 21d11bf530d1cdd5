/*
 * Binds CardUploadVerifyActivity's annotated fields to views found under a root view, and attaches
 * click listeners that call its handlers. Each lookup is required: if an id is absent, ButterKnife
 * throws an exception that includes the descriptive string naming the field and methods. The four
 * clickable views are kept in their own fields so that unbind can detach their listeners later.
 * Every click passes through DebouncingOnClickListener, which drops rapid repeat clicks. unbind
 * reverses the binding by nulling each field on the activity, then its own references.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yj.gs.R;

public class CardUploadVerifyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private CardUploadVerifyActivity target;

  /**
   * Held only so that unbind can remove the listener attached to fr_back.
   */
  private View frBackClickView;

  private View cardImgClickView;

  private View frCardAreaClickView;

  private View submitBtnClickView;

  @UiThread
  public CardUploadVerifyActivity_ViewBinding(CardUploadVerifyActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardUploadVerifyActivity_ViewBinding(final CardUploadVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    // The description string lists every member bound to fr_back and appears in the exception if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.fr_back, "field 'frBack', method 'onClickBack', and method 'onViewClicked'");
    target.frBack = Utils.castView(view, R.id.fr_back, "field 'frBack'", FrameLayout.class);
    frBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A single tap on fr_back runs onClickBack first and then onViewClicked, in that order.
        target.onClickBack();
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.cardImgAreaTv = Utils.findRequiredViewAsType(source, R.id.card_img_area_tv, "field 'cardImgAreaTv'", TextView.class);
    target.llPickArea = Utils.findRequiredViewAsType(source, R.id.ll_pick_area, "field 'llPickArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.card_img, "field 'cardImg' and method 'onViewClicked'");
    target.cardImg = Utils.castView(view, R.id.card_img, "field 'cardImg'", ImageView.class);
    cardImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_card_area, "field 'frCardArea' and method 'onViewClicked'");
    target.frCardArea = Utils.castView(view, R.id.fr_card_area, "field 'frCardArea'", FrameLayout.class);
    frCardAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.exampleImg = Utils.findRequiredViewAsType(source, R.id.example_img, "field 'exampleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardUploadVerifyActivity target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.frBack = null;
    target.titleTv = null;
    target.descTv = null;
    target.cardImgAreaTv = null;
    target.llPickArea = null;
    target.cardImg = null;
    target.frCardArea = null;
    target.submitBtn = null;
    target.exampleImg = null;

    // Removing each listener drops that anonymous class's reference to the activity along with the
    // view reference.
    frBackClickView.setOnClickListener(null);
    frBackClickView = null;
    cardImgClickView.setOnClickListener(null);
    cardImgClickView = null;
    frCardAreaClickView.setOnClickListener(null);
    frCardAreaClickView = null;
    submitBtnClickView.setOnClickListener(null);
    submitBtnClickView = null;
  }
}
