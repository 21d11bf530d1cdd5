package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * Wires the bound fields and click handlers of EntrySetPwdActivity. unbind undoes all of it.
 */
public class EntrySetPwdActivity_ViewBinding implements Unbinder {
  private EntrySetPwdActivity target;

  private View newPwdEyeIconView;

  private View nextBtnView;

  @UiThread
  public EntrySetPwdActivity_ViewBinding(EntrySetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntrySetPwdActivity_ViewBinding(final EntrySetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.pwdTitleView = Utils.findRequiredViewAsType(source, R.id.pwd_title_view, "field 'pwdTitleView'", TextView.class);
    target.pwdDescView = Utils.findRequiredViewAsType(source, R.id.pwd_desc_view, "field 'pwdDescView'", TextView.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_pwd_eye_icon, "field 'newPwdEyeIcon' and method 'toggleNewPwdEyeIcon'");
    target.newPwdEyeIcon = Utils.castView(view, R.id.new_pwd_eye_icon, "field 'newPwdEyeIcon'", ImageView.class);
    newPwdEyeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleNewPwdEyeIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntrySetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.pwdTitleView = null;
    target.pwdDescView = null;
    target.newPwdEt = null;
    target.newPwdEyeIcon = null;
    target.nextBtn = null;

    newPwdEyeIconView.setOnClickListener(null);
    newPwdEyeIconView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
