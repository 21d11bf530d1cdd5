/*
 * Looks up the activity's fourteen views by id under a root view and stores them in its fields,
 * and ButterKnife requires each one to exist. Thirteen are also checked against their declared
 * class, while removeImgIcon is taken as a plain View. unbind drops the activity reference and
 * nulls every field, so a second call throws.
 */
package la.xinghui.hailuo.ui.college.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class BoardAddNewMsgActivity_ViewBinding implements Unbinder {
  private BoardAddNewMsgActivity target;

  /**
   * Uses the window's decor view as the root. The activity calls setContentView before
   * ButterKnife.bind, so the views are already present.
   */
  @UiThread
  public BoardAddNewMsgActivity_ViewBinding(BoardAddNewMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoardAddNewMsgActivity_ViewBinding(BoardAddNewMsgActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.linkTv = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'linkTv'", TextView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
    target.reLinkArea = Utils.findRequiredViewAsType(source, R.id.re_link_area, "field 'reLinkArea'", RoundRelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", SimpleDraweeView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remail_count_tv, "field 'remailCountTv'", TextView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'chooseImage'", ImageView.class);
    target.addLinkView = Utils.findRequiredViewAsType(source, R.id.add_link_view, "field 'addLinkView'", ImageView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    target.reImg = Utils.findRequiredViewAsType(source, R.id.re_img, "field 'reImg'", RelativeLayout.class);
    // Uses findRequiredView without a type check, since the field is declared as View.
    target.removeImgIcon = Utils.findRequiredView(source, R.id.remove_img_icon, "field 'removeImgIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardAddNewMsgActivity target = this.target;
    // Clearing target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds any bound view, so any later access to these fields
    // sees null.
    target.headerLayout = null;
    target.editContent = null;
    target.linkTv = null;
    target.closeIcon = null;
    target.reLinkArea = null;
    target.imgView = null;
    target.llContent = null;
    target.scrollView = null;
    target.remailCountTv = null;
    target.chooseImage = null;
    target.addLinkView = null;
    target.bottomBar = null;
    target.reImg = null;
    target.removeImgIcon = null;
  }
}
