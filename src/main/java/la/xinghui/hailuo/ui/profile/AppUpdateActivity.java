/*
 * Shows an available app update and downloads it on request. The version info arrives in the
 * intent. A forced update hides the later button and its divider and ignores the back key, so the
 * user can only update. Update now asks for storage write permission, then on Android O and later
 * checks that the app may install packages, sending the user to system settings if not, and
 * finally starts DownloadService. Progress returns as ShowDownloadingDialogEvent over EventBus and
 * is shown on the update button; the cancel and download paths both set a result carrying
 * is_force_update.
 */
package la.xinghui.hailuo.ui.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.permission.PermissionHelper;

import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.entity.event.ShowDownloadingDialogEvent;
import la.xinghui.hailuo.service.DownloadService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppUpdateActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.update_content_tv)
    TextView updateContentTv;
    @BindView(R.id.btn_divider)
    View btnDivider;
    @BindView(R.id.update_later_btn)
    Button updateLaterBtn;
    @BindView(R.id.update_now_btn)
    Button updateNowBtn;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Null when the launching intent lacked it, in which case no buttons are wired.
     */
    private HomeService.CheckVersionResponse versionInfo;


    public static void launch(Context context, HomeService.CheckVersionResponse response) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        intent.putExtra("UPDATE_DATA", response);
        context.startActivity(intent);
    }

    private void setupViews() {
        if (versionInfo != null) {
            // For a forced update the cancel handler is not attached to the header back control.
            if (!versionInfo.forceUpdate)
                headerLayout.setLeftClickListener(this::onHeaderBackClick);
            updateContentTv.setText(versionInfo.desc);
            if (versionInfo.forceUpdate) {
                updateLaterBtn.setVisibility(View.GONE);
                btnDivider.setVisibility(View.GONE);
            } else {
                updateLaterBtn.setVisibility(View.VISIBLE);
                btnDivider.setVisibility(View.VISIBLE);
            }
            updateLaterBtn.setOnClickListener(this::onLaterClick);
            updateNowBtn.setOnClickListener(this::requestStoragePermission);
        }
    }

    private void readIntentData() {
        if (getIntent() != null) {
            versionInfo = getIntent().getParcelableExtra("UPDATE_DATA");
        }
    }

    private void setHeaderTitle() {
        headerLayout.setTitle(R.string.update_service_haveNewVersion);
    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean canInstallUnknownApps(Context context) {
        if (context == null) {
            return false;
        } else {
            // Only callable on API 26 and later, which the caller checks first.
            return context.getPackageManager().canRequestPackageInstalls();
        }
    }

    private void checkInstallPermissionAndDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (canInstallUnknownApps(activityContext)) {
                startDownload();
            } else {
                // Left button only dismisses, leaving the update not started; right button opens
                // the system screen for this permission.
                NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, "为了正常升级Bookr，请点击开启按钮，然后选择\"允许安装应用\"，本功能只限用于Bookr版本升级。",
                        "取消","开启");
                dialog.contentGravity(Gravity.START);
                dialog.setOnBtnClickL(dialog::dismiss,
                        () -> openInstallPermissionSettings(dialog));
            }
        } else {
            startDownload();
        }
    }

    private void openInstallPermissionSettings(NormalDialog dialog) {
        dialog.superDismiss();
        Intent intent=new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Request code 400 is matched in onActivityResult, which starts the download only when the
        // settings screen returns RESULT_OK.
        startActivityForResult(intent,400);
    }

    private void onHeaderBackClick(View view) {
        finishCancelled();
    }

    private void onLaterClick(View view) {
        finishCancelled();
    }

    private void requestStoragePermission(View view) {
        // Request code 100. Only a granted write-storage permission moves on to the install check;
        // a denial shows a tip and stops.
        PermissionHelper.requestPermissions(this, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                checkInstallPermissionAndDownload();
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                PermissionHelper.showDeniedTips(activityContext,
                        getResources().getString(R.string.permission_external_storage2_tip));
            }
        });
    }

    private void startDownload() {
        // Result is set to RESULT_OK before the download begins, so it stays in place whenever the
        // activity later finishes.
        setResultUpdated();
        Intent intent = new Intent(activityContext, DownloadService.class);
        // versionInfo is non-null here because this path is reached only after the update button,
        // which setupViews wires only when the info exists.
        intent.putExtra("DOWNLOAD_URL_KEY", versionInfo.url);
        intent.putExtra("IS_SHOW_DOWNLOADING_DIALOG", true);
        activityContext.startService(intent);
        // Calling the handler directly with progress 0 disables the button and shows 0% at once,
        // before the service reports anything.
        onEvent(new ShowDownloadingDialogEvent(true, 0));
    }

    public void finishCancelled() {
        Intent data = new Intent();
        // Flag lets the caller tell whether the skipped update was mandatory.
        data.putExtra("is_force_update",versionInfo != null && versionInfo.forceUpdate);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    public void setResultUpdated(){
        Intent data = new Intent();
        data.putExtra("is_force_update",versionInfo != null && versionInfo.forceUpdate);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from the settings screen leaves the user here with nothing started.
        if (resultCode == RESULT_OK && requestCode == 400) {
                startDownload();
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_activity);
        ButterKnife.bind(this);
        // Registering here and unregistering in onDestroy bound the period in which progress
        // events reach the button.
        EventBus.getDefault().register(this);
        readIntentData();
        setHeaderTitle();
        setupViews();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ShowDownloadingDialogEvent event) {
        // While downloading, the button is disabled and shows the percentage. Otherwise it is
        // re-enabled and labelled either to retry after a failure or to update at once.
        if (event.isNeedShow) {
            updateNowBtn.setEnabled(false);
            updateNowBtn.setText(getString(R.string.downloading_templ_txt, event.progress + "%"));
        } else {
            updateNowBtn.setEnabled(true);
            if (event.failed){
                updateNowBtn.setText(getString(R.string.update_again));
            }else
                updateNowBtn.setText(getString(R.string.update_at_once_txt));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back is consumed for a forced update. Otherwise the activity finishes with a
                    // cancelled result and false is returned.
                    if (versionInfo != null && versionInfo.forceUpdate) {
                        return true;
                    } else {
                        finishCancelled();
                        return false;
                    }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
