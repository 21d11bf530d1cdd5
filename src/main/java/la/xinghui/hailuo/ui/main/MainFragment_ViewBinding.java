/*
 * ButterKnife binding for MainFragment. It finds the create-room button, the enter-room button,
 * the highlight view and the guide text by id, and assigns them to the fragment. unbind clears all
 * four fields and throws if it is called twice.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.yj.gs.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.createRoomBtn = Utils.findRequiredViewAsType(source, R.id.create_room_btn, "field 'createRoomBtn'", RoundLinearLayout.class);
    target.enterRoomBtn = Utils.findRequiredViewAsType(source, R.id.enter_room_btn, "field 'enterRoomBtn'", RoundLinearLayout.class);
    // hlSpotView is looked up as a plain View, so this field has no type check, unlike the other
    // three.
    target.hlSpotView = Utils.findRequiredView(source, R.id.hl_spot_view, "field 'hlSpotView'");
    target.mainBookrGuideView = Utils.findRequiredViewAsType(source, R.id.main_bookr_guide_view, "field 'mainBookrGuideView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // The target is nulled after the first unbind, so a repeated call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createRoomBtn = null;
    target.enterRoomBtn = null;
    target.hlSpotView = null;
    target.mainBookrGuideView = null;
  }
}
