/*
 * A small popup of 84 by 26 dp that takes no touches and points at an anchor view. showAt toggles
 * it: it shows the popup centred above the anchor, or dismisses it when it is already showing.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.yj.gs.R;

import la.xinghui.ptr_lib.util.DensityUtils;

public class LastReadPopupWindow extends PopupWindow {

  private final int[] location = new int[2];
  private Rect anchorRect;


  public LastReadPopupWindow(Context context) {
    anchorRect = new Rect();
    setContentView(LayoutInflater.from(context).inflate(R.layout.last_read_pop_window, null));
    setWidth(DensityUtils.dp2px(84));
    setHeight(DensityUtils.dp2px(26));
    setFocusable(false);
    setOutsideTouchable(true);
    // With touches disabled, taps pass through the bubble to the list underneath.
    setTouchable(false);
    update();
    setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_lasttime_bg));
  }

  public void showAt(View modelView) {
    modelView.getLocationOnScreen(location);
    anchorRect.set(location[0], location[1], location[0] + modelView.getWidth(), location[1] + modelView.getHeight());
    if (!isShowing()) {
      // The popup is centred horizontally and sits 2 dp above the anchor. With the anchor at x=100
      // and width 200, and a popup 168 px wide, x = 100 + (200 − 168) / 2 = 116, and y = anchor
      // top − popup height − 2 dp.
      showAtLocation(modelView, Gravity.NO_GRAVITY, location[0] + (modelView.getWidth() - getWidth()) / 2,
              location[1] - getHeight() - DensityUtils.dp2px(2));
    } else {
      dismiss();
    }
  }
}
