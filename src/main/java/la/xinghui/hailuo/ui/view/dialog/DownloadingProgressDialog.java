/*
 * Shows download progress on a rounded card with an optional title, driven by events from the
 * default EventBus. The dialog subscribes in onStart and unsubscribes in onStop, so events only
 * reach it while it is started. An event that asks to show updates the bar, and one that asks not
 * to show closes the dialog if it is open. setProgress can also be called directly.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.event.ShowDownloadingDialogEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadingProgressDialog extends BaseDialog<DownloadingProgressDialog> {

    private NumberProgressBar progressBar;

    private String title;

    private TextView titleView;

    public DownloadingProgressDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.titile);
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        progressBar = view.findViewById(R.id.number_progress_bar);
    }

    public void setProgress(int progress) {
        // Guarded because the bar exists only after onCreateView; earlier calls are ignored, not
        // stored.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.downloading_dialog_layout, null);
        initViews(inflate);
        inflate.setBackgroundDrawable(
                com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Subscribe
    public void onEvent(ShowDownloadingDialogEvent dialogEvent) {
        // Only the progress is applied here; an event with isNeedShow true does not reopen a
        // closed dialog.
        if(dialogEvent.isNeedShow){
            setProgress(dialogEvent.progress);
        }else{
            if(isShowing()){
                dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so each start registers once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
