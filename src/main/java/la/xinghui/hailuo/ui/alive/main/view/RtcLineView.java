/*
 * Adds the three calls CallInPresenter uses to show, hide and reopen a pending call-in request.
 */
package la.xinghui.hailuo.ui.alive.main.view;

import android.view.View;

import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;

public interface RtcLineView extends AliveMainView {
    void setRtcShowing(boolean isShow);

    void showPendingView(RTCRecentPendingView pendingView);

    void setCallInClickListener(View.OnClickListener listener);
}
