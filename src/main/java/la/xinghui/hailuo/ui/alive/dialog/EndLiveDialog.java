/*
 * Bottom sheet that asks the user to confirm ending a live session. Cancel only dismisses. End
 * closes the sheet first and then forwards the tapped view to the click listener given at
 * construction.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

public class EndLiveDialog extends BottomBaseDialog<EndLiveDialog> {
    private View.OnClickListener endClickListener;

    private RoundTextView cancelBtn;
    private RoundTextView endBtn;

    public EndLiveDialog(Context context, View.OnClickListener endListener) {
        super(context);
        this.endClickListener = endListener;
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    private void onEndClick(View view) {
        // Closes the sheet before calling the listener. With a null listener, the tap just closes
        // it.
        this.superDismiss();
        if (null != endClickListener) {
            endClickListener.onClick(view);
        }
    }

    private void initViews(View rootView) {
        cancelBtn = rootView.findViewById(R.id.rel_cancel_btn);
        endBtn = rootView.findViewById(R.id.rel_end_btn);
        cancelBtn.setOnClickListener(this::onCancelClick);
        endBtn.setOnClickListener(this::onEndClick);
    }

    @Override
    public View onCreateView() {
        // A height scale of 0 lets the sheet wrap its content.
        heightScale(0f);
        View rootView = View.inflate(mContext, R.layout.rtc_end_live_dialog, null);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void setUiBeforShow() {
        
    }
}
