/*
 * Fetches a shareable demo link for a material and shows its text in a bottom sheet, with buttons
 * to copy it to the clipboard or to close. requestMaterialUrl runs in two modes. The first load,
 * started from setUiBeforShow or the error retry, uses the loading layout. Regeneration, started
 * from the reload group, spins the refresh icon and changes the refresh text instead. Every
 * request's subscription is collected so that onStop can cancel them all and stop the spinner.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.MaterialUrlResponse;
import la.xinghui.hailuo.util.HailuoUtils;

public class MaterialUrlGenDialog extends BottomBaseDialog<MaterialUrlGenDialog> {

    private String materialUrl;

    private RoundTextView descView;
    private RoundTextView cancelBtn;
    private RoundTextView copyBtn;
    private LoadingLayout loadingLayout;
    private TextView refreshTv;
    private ImageView refreshIcon;
    private LinearLayout reloadGroup;
    private ObjectAnimator rotateAnimator;

    private ALectureApiModel apiModel;
    private Disposable disposable;
    /**
     * Holds every request subscription, since regenerate taps can overlap; the disposable field
     * keeps only the last one.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MaterialUrlGenDialog(Context context, String materialUrl) {
        super(context);
        this.materialUrl = materialUrl;
    }

    private void onReloadClicked(View v) {
        requestMaterialUrl(false);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onCopyClicked(View v) {
        // Copies whatever descView currently shows, which is the text from the most recent
        // successful response.
        HailuoUtils.copyToClipboard(mContext, descView.getText());
        dismiss();
    }

    private void initViews(View view) {
        TextView titleView = view.findViewById(R.id.mud_title_tv);
        descView = view.findViewById(R.id.material_desc_tv);
        loadingLayout = view.findViewById(R.id.material_url_loading_view);
        refreshIcon = view.findViewById(R.id.material_refresh_icon);
        refreshTv = view.findViewById(R.id.material_refresh_tv);
        reloadGroup = view.findViewById(R.id.ll_reload_group);
        cancelBtn = view.findViewById(R.id.mud_cancel_btn);
        copyBtn = view.findViewById(R.id.mud_copy_btn);

        loadingLayout.setEmptyBackgroundColor(R.color.white)
                .setLoadingBackgroundColor(R.color.white)
                .setErrorBackgroundColor(R.color.white)
                .setErrorText("获取课件链接失败，请点击重试")
                .setOnReloadListener(v -> onReloadClicked(v));
        cancelBtn.setOnClickListener(v -> onCancelClicked(v));
        copyBtn.setOnClickListener(v -> onCopyClicked(v));
        reloadGroup.setOnClickListener(v -> onRegenerateClicked(v));
    }

    private void onRegenerateClicked(View view) {
        requestMaterialUrl(true);
    }

    private void requestMaterialUrl(boolean isRegenerate) {
        if (isRegenerate) {
            startRotateAnimation();
            refreshTv.setText("重新生成中...");
        } else {
            loadingLayout.setStatus(LoadingLayout.Loading);
        }
        if (apiModel == null) {
            apiModel = new ALectureApiModel(mContext);
        }
        apiModel.getPptMaterialUrl(materialUrl, isRegenerate, new RequestInf<MaterialUrlResponse>() {
            @Override
            public void loadSuccess(MaterialUrlResponse response) {
                // Both modes show the returned text; only the first load hides the loading layout,
                // since regeneration never shows it.
                descView.setText(response.text);
                if (isRegenerate) {
                    stopRotateAnimation();
                    refreshTv.setText("重新生成演示链接，原链接失效");
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                MaterialUrlGenDialog.this.disposable = disposable;
                compositeDisposable.add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                if (isRegenerate) {
                    stopRotateAnimation();
                    refreshTv.setText("重新生成演示链接失败，点击重试");
                } else {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void startRotateAnimation() {
        // Cancels any previous spinner so repeated regenerate taps don't stack animators on the
        // same view.
        if (rotateAnimator != null) rotateAnimator.cancel();
        rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 359f);
        // Repeats forever at 400 ms per linear turn until stopRotateAnimation ends it.
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(400);
        rotateAnimator.start();
    }

    /**
     * With under 400 ms played, e.g. 250 ms, the repeat count drops to 0 so the current turn
     * finishes. From 400 ms on, the icon snaps back to 0 degrees and the animator is cancelled.
     */
    public void stopRotateAnimation() {
        if (rotateAnimator == null) return;
        long currentPlayTime = rotateAnimator.getCurrentPlayTime();
        // 不足一圈时让当前这圈转完，否则直接复位
        if (currentPlayTime < 400) {
            rotateAnimator.setRepeatCount(0);
        } else {
            refreshIcon.setRotation(0);
            rotateAnimator.cancel();
        }
    }

    @Override
    public View onCreateView() {
        heightScale(0);
        View v = View.inflate(mContext, R.layout.material_url_dialog_layout, null);
        initViews(v);
        return v;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // Clears all collected subscriptions, then stops the spinner so it does not keep running
        // after the dialog stops.
        compositeDisposable.clear();
        stopRotateAnimation();
    }

    @Override
    public void setUiBeforShow() {
        // Each show starts a first-load request for the same materialUrl.
        requestMaterialUrl(false);
    }
}
