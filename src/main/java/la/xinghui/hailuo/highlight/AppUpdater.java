/*
 * Asks the home service on an IO thread whether a newer Android build exists, sending the
 * installed version code. On the main thread it then either opens the update screen with the
 * response or, when asked to, shows a toast saying the app is current. The installed code is read
 * once before the request and reused for the comparison, so both sides use the same number.
 */
package la.xinghui.hailuo.highlight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.ui.profile.AppUpdateActivity;

/**
 * 检查新版本：服务端版本号大于本机时打开更新页。
 */
public class AppUpdater {
    /** 版本检查接口的 appType：Android */
    private static final int APP_TYPE_ANDROID = 1;

    private final Context context;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * @param showLatestTip 已是最新版本时是否提示
     */
    @SuppressLint("CheckResult")
    public void checkUpdate(boolean showLatestTip) {
        int versionCode = currentVersionCode();
        // Errors only go to LogUtils, so a failed check shows neither the update screen nor the
        // latest-version toast.
        RestClient.getInstance().getHomeService().checkVersion(APP_TYPE_ANDROID, versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onVersionChecked(response, versionCode, showLatestTip),
                        LogUtils::logException);
    }

    private void onVersionChecked(HomeService.CheckVersionResponse response, int versionCode, boolean showLatestTip) {
        // A null response counts as up to date; e.g. installed 120 with server 121 opens the
        // update page, while server 120 does not.
        if (response != null && response.version > versionCode) {
            AppUpdateActivity.launch(context, response);
        } else if (showLatestTip) {
            ToastUtils.showToast(context, "已是最新版本");
        }
    }

    @SuppressWarnings("deprecation")
    private int currentVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive server version count as newer.
            return 0;
        }
    }
}
