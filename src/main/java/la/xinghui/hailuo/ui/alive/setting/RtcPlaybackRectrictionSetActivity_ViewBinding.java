/*
 * Connects each view field of RtcPlaybackRectrictionSetActivity to the widget with the matching
 * id, which ButterKnife.bind(this) in onCreate needs after setContentView. The constructor looks
 * up every id under a root view and assigns the field, failing at once if a view is missing or has
 * the wrong type. unbind clears the same fields and the stored target so the views can be
 * released. The target is held from construction until unbind, and unbind can succeed only once.
 */
package la.xinghui.hailuo.ui.alive.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

/**
 * ButterKnife finds this class by the activity's class name plus the _ViewBinding suffix; one
 * instance binds one activity instance.
 */
public class RtcPlaybackRectrictionSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second call is detected.
   */
  private RtcPlaybackRectrictionSetActivity target;

  @UiThread
  public RtcPlaybackRectrictionSetActivity_ViewBinding(RtcPlaybackRectrictionSetActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; before
    // setContentView these lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtcPlaybackRectrictionSetActivity_ViewBinding(RtcPlaybackRectrictionSetActivity target,
      View source) {
    this.target = target;

    // Each lookup passes the id, a field description used in the error message when the view is
    // absent, and the class the view is cast to.
    target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", ImageView.class);
    target.prohibitPlaybackIcon = Utils.findRequiredViewAsType(source, R.id.prohibit_playback_icon, "field 'prohibitPlaybackIcon'", ImageView.class);
    target.prohibitPlaybackTv = Utils.findRequiredViewAsType(source, R.id.prohibit_playback_tv, "field 'prohibitPlaybackTv'", TextView.class);
    target.prohibitPlaybackSelIcon = Utils.findRequiredViewAsType(source, R.id.prohibit_playback_sel_icon, "field 'prohibitPlaybackSelIcon'", ImageView.class);
    target.prohibitPlaybackGroup = Utils.findRequiredViewAsType(source, R.id.prohibit_playback_group, "field 'prohibitPlaybackGroup'", RoundConstrainLayout.class);
    target.allowUnselPlaybackIcon = Utils.findRequiredViewAsType(source, R.id.allow_unsel_playback_icon, "field 'allowUnselPlaybackIcon'", ImageView.class);
    target.allowUnselPlaybackTv = Utils.findRequiredViewAsType(source, R.id.allow_unsel_playback_tv, "field 'allowUnselPlaybackTv'", TextView.class);
    target.allowUnselPlaybackDescTv = Utils.findRequiredViewAsType(source, R.id.allow_unsel_playback_desc_tv, "field 'allowUnselPlaybackDescTv'", TextView.class);
    target.allowUnselPlaybackGroup = Utils.findRequiredViewAsType(source, R.id.allow_unsel_playback_group, "field 'allowUnselPlaybackGroup'", RoundConstrainLayout.class);
    target.allowSelPlaybackIcon = Utils.findRequiredViewAsType(source, R.id.allow_sel_playback_icon, "field 'allowSelPlaybackIcon'", ImageView.class);
    target.allowSelPlaybackTv = Utils.findRequiredViewAsType(source, R.id.allow_sel_playback_tv, "field 'allowSelPlaybackTv'", TextView.class);
    target.allowSelPlaybackSelIcon = Utils.findRequiredViewAsType(source, R.id.allow_sel_playback_sel_icon, "field 'allowSelPlaybackSelIcon'", ImageView.class);
    // Fields declared as plain View use findRequiredView, which checks only that the view exists
    // and does no cast.
    target.allowSelDividerView = Utils.findRequiredView(source, R.id.allow_sel_divider_view, "field 'allowSelDividerView'");
    target.noLimitRestrictionIv = Utils.findRequiredViewAsType(source, R.id.no_limit_restriction_iv, "field 'noLimitRestrictionIv'", ImageView.class);
    target.noLimitTitleTv = Utils.findRequiredViewAsType(source, R.id.no_limit_title_tv, "field 'noLimitTitleTv'", TextView.class);
    target.noLimitDescTv = Utils.findRequiredViewAsType(source, R.id.no_limit_desc_tv, "field 'noLimitDescTv'", TextView.class);
    target.pwdLimitIv = Utils.findRequiredViewAsType(source, R.id.pwd_limit_iv, "field 'pwdLimitIv'", ImageView.class);
    target.pwdLimitTitleTv = Utils.findRequiredViewAsType(source, R.id.pwd_limit_title_tv, "field 'pwdLimitTitleTv'", TextView.class);
    target.pwdLimitDescTv = Utils.findRequiredViewAsType(source, R.id.pwd_limit_desc_tv, "field 'pwdLimitDescTv'", TextView.class);
    target.pwdForwardTv = Utils.findRequiredViewAsType(source, R.id.pwd_forward_tv, "field 'pwdForwardTv'", TextView.class);
    target.pwdLabelTv = Utils.findRequiredViewAsType(source, R.id.pwd_label_tv, "field 'pwdLabelTv'", TextView.class);
    target.pwdContentTv = Utils.findRequiredViewAsType(source, R.id.pwd_content_tv, "field 'pwdContentTv'", TextView.class);
    target.phoneLabelTv = Utils.findRequiredViewAsType(source, R.id.phone_label_tv, "field 'phoneLabelTv'", TextView.class);
    target.phoneContentTv = Utils.findRequiredViewAsType(source, R.id.phone_content_tv, "field 'phoneContentTv'", TextView.class);
    target.needRegIv = Utils.findRequiredViewAsType(source, R.id.need_reg_iv, "field 'needRegIv'", ImageView.class);
    target.needRegTitleTv = Utils.findRequiredViewAsType(source, R.id.need_reg_title_tv, "field 'needRegTitleTv'", TextView.class);
    target.needRegDescTv = Utils.findRequiredViewAsType(source, R.id.need_reg_desc_tv, "field 'needRegDescTv'", TextView.class);
    // Lookups do not depend on each other; the first missing view throws and the assignments after
    // it never run.
    target.allowSelPlaybackGroup = Utils.findRequiredViewAsType(source, R.id.allow_sel_playback_group, "field 'allowSelPlaybackGroup'", RoundConstrainLayout.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    // The three restriction rows are bound as plain Views because the activity only attaches click
    // listeners to them.
    target.noLimitGroup = Utils.findRequiredView(source, R.id.no_limit_group, "field 'noLimitGroup'");
    target.pwdLimitGroup = Utils.findRequiredView(source, R.id.pwd_limit_group, "field 'pwdLimitGroup'");
    target.needRegGroup = Utils.findRequiredView(source, R.id.need_reg_group, "field 'needRegGroup'");
  }

  /**
   * Any subclass that overrides this must call it, so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the stored target can be cleared before the activity's fields are.
    RtcPlaybackRectrictionSetActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views. Any later call to refreshPlaybackViews or
    // refreshStyleViews would hit null fields, so unbind must come after the screen stops
    // updating.
    target.navBackBtn = null;
    target.prohibitPlaybackIcon = null;
    target.prohibitPlaybackTv = null;
    target.prohibitPlaybackSelIcon = null;
    target.prohibitPlaybackGroup = null;
    target.allowUnselPlaybackIcon = null;
    target.allowUnselPlaybackTv = null;
    target.allowUnselPlaybackDescTv = null;
    target.allowUnselPlaybackGroup = null;
    target.allowSelPlaybackIcon = null;
    target.allowSelPlaybackTv = null;
    target.allowSelPlaybackSelIcon = null;
    target.allowSelDividerView = null;
    target.noLimitRestrictionIv = null;
    target.noLimitTitleTv = null;
    target.noLimitDescTv = null;
    target.pwdLimitIv = null;
    target.pwdLimitTitleTv = null;
    target.pwdLimitDescTv = null;
    target.pwdForwardTv = null;
    target.pwdLabelTv = null;
    target.pwdContentTv = null;
    target.phoneLabelTv = null;
    target.phoneContentTv = null;
    target.needRegIv = null;
    target.needRegTitleTv = null;
    target.needRegDescTv = null;
    target.allowSelPlaybackGroup = null;
    target.nextBtn = null;
    target.loadingLayout = null;
    // This list mirrors the constructor one for one, so a field added there must also be cleared
    // here.
    target.noLimitGroup = null;
    target.pwdLimitGroup = null;
    target.needRegGroup = null;
  }
}
