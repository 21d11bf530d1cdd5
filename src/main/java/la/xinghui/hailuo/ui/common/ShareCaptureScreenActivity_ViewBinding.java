/*
 * Connects the nine @BindView fields of ShareCaptureScreenActivity to views in its layout and
 * releases them again. ButterKnife.bind(this) in the activity's onCreate reaches the one-argument
 * constructor, which searches the window's decor view, so the content view must be set first, as
 * onCreate does.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.HorizontalListView;

public class ShareCaptureScreenActivity_ViewBinding implements Unbinder {
  private ShareCaptureScreenActivity target;

  @UiThread
  public ShareCaptureScreenActivity_ViewBinding(ShareCaptureScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareCaptureScreenActivity_ViewBinding(ShareCaptureScreenActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so layout ids and field types must match the activity's annotations.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.contentIv = Utils.findRequiredViewAsType(source, R.id.content_iv, "field 'contentIv'", ImageView.class);
    target.reContent = Utils.findRequiredViewAsType(source, R.id.re_content, "field 'reContent'", RelativeLayout.class);
    target.bottomEmojiImg = Utils.findRequiredViewAsType(source, R.id.bottom_emoji_img, "field 'bottomEmojiImg'", ImageView.class);
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
    target.hlistImgs = Utils.findRequiredViewAsType(source, R.id.hlist_imgs, "field 'hlistImgs'", HorizontalListView.class);
    target.flShot = Utils.findRequiredViewAsType(source, R.id.fl_shot, "field 'flShot'", FrameLayout.class);
    target.qrCodeTipsTv = Utils.findRequiredViewAsType(source, R.id.qr_code_tips_tv, "field 'qrCodeTipsTv'", TextView.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCaptureScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // running again.
    this.target = null;

    target.headerLayout = null;
    target.contentIv = null;
    target.reContent = null;
    target.bottomEmojiImg = null;
    target.qrCodeImg = null;
    target.hlistImgs = null;
    target.flShot = null;
    target.qrCodeTipsTv = null;
    target.flBottom = null;
  }
}
