/*
 * Binds the views of ApplyBookrAuthorityActivity's layout to its fields and clears them again. It
 * sets no click listeners, since the activity attaches those itself in its layout methods.
 */
package la.xinghui.hailuo.ui.lecture.bookr.apply;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * Holds the activity until unbind, which uses a null target to detect a second call.
 */
public class ApplyBookrAuthorityActivity_ViewBinding implements Unbinder {
  private ApplyBookrAuthorityActivity target;

  @UiThread
  public ApplyBookrAuthorityActivity_ViewBinding(ApplyBookrAuthorityActivity target) {
    // This is the form ButterKnife.bind(activity) reaches; it searches the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyBookrAuthorityActivity_ViewBinding(ApplyBookrAuthorityActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, when the id is missing from
    // source or the view has another type. A layout that drops one of these ids therefore fails at
    // bind time rather than at first use.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.llFinanceUser = Utils.findRequiredViewAsType(source, R.id.ll_finance_user, "field 'llFinanceUser'", LinearLayout.class);
    target.llUnVerifyedUser = Utils.findRequiredViewAsType(source, R.id.ll_un_verifyed_user, "field 'llUnVerifyedUser'", LinearLayout.class);
    target.llInApplying = Utils.findRequiredViewAsType(source, R.id.ll_in_applying, "field 'llInApplying'", LinearLayout.class);
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.upload_btn, "field 'uploadBtn'", RoundTextView.class);
    target.uploadCardArea = Utils.findRequiredViewAsType(source, R.id.upload_card_area, "field 'uploadCardArea'", LinearLayout.class);
    target.uploadedCardImg = Utils.findRequiredViewAsType(source, R.id.uploaded_card_img, "field 'uploadedCardImg'", SimpleDraweeView.class);
    target.llDisplayCardArea = Utils.findRequiredViewAsType(source, R.id.ll_display_card_area, "field 'llDisplayCardArea'", LinearLayout.class);
    target.uploadCardDesc = Utils.findRequiredViewAsType(source, R.id.upload_card_desc, "field 'uploadCardDesc'", TextView.class);
    target.cardImgAreaTv = Utils.findRequiredViewAsType(source, R.id.card_img_area_tv, "field 'cardImgAreaTv'", TextView.class);
    target.llPickArea = Utils.findRequiredViewAsType(source, R.id.ll_pick_area, "field 'llPickArea'", LinearLayout.class);
    target.cardImg = Utils.findRequiredViewAsType(source, R.id.choosed_card_img, "field 'cardImg'", ImageView.class);
    target.frCardArea = Utils.findRequiredViewAsType(source, R.id.fr_card_area, "field 'frCardArea'", FrameLayout.class);
    target.uploadCardGroup = Utils.findRequiredViewAsType(source, R.id.upload_card_group, "field 'uploadCardGroup'", Group.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyBookrAuthorityActivity target = this.target;
    // A second unbind throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to these views once unbind has run.
    target.headerLayout = null;
    target.llFinanceUser = null;
    target.llUnVerifyedUser = null;
    target.llInApplying = null;
    target.uploadBtn = null;
    target.uploadCardArea = null;
    target.uploadedCardImg = null;
    target.llDisplayCardArea = null;
    target.uploadCardDesc = null;
    target.cardImgAreaTv = null;
    target.llPickArea = null;
    target.cardImg = null;
    target.frCardArea = null;
    target.uploadCardGroup = null;
    target.submitBtn = null;
  }
}
