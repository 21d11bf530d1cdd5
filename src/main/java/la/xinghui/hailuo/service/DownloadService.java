/*
 * Downloads an APK from the URL in the start intent into the public Downloads folder and then
 * opens the package installer on it. A progress notification tracks the download, and when the
 * starter asks for a dialog, ShowDownloadingDialogEvent progress is also posted on EventBus. On
 * success the path is saved in AppPreferences under LAST_INSTALL_APK_PATH before installing. On
 * error the partial file is deleted, a toast is shown and the exception goes to CrashReport.
 * onStartCommand must run first because it sets the context that the notification, toast and
 * install steps use.
 */
package la.xinghui.hailuo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotifyUtil;
import com.avoscloud.leanchatlib.utils.OKDownloadManager;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.yj.gs.R;
import com.yunji.imageselector.utils.FileUtils;

import java.io.File;

import la.xinghui.hailuo.entity.event.ShowDownloadingDialogEvent;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service {
    private String downloadUrl;
    private Context context;
    private boolean showDialog;
    private NotifyUtil notifyUtil;
    /**
     * Resolved when the service object is built; the trailing separator lets a file name be
     * appended directly.
     */
    private String downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
    /**
     * %d receives the current millisecond count, giving names such as bookr_ followed by that
     * number and .apk.
     */
    private String fileNameFormat = "bookr_%d.apk";

    private void startDownload() {
        showProgressNotification();
        // A fresh timestamp per run keeps each download in its own file instead of overwriting an
        // earlier one.
        final String downloadFilePath = downloadDirectory + String.format(fileNameFormat, System.currentTimeMillis());
        OKDownloadManager.getInstance().downloadAsyn(downloadUrl, downloadFilePath, new OKDownloadManager.FileCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e("下载失败!");
                ToastUtils.showToast(context, "下载失败，请重新下载");
                // Removes whatever partial file was written so a failed download is not left
                // behind.
                FileUtils.deleteFile(downloadFilePath);
                CrashReport.postCatchedException(e);
                if (showDialog) {
                    EventBus.getDefault().post(new ShowDownloadingDialogEvent(false, true));
                }
                cancelNotification();
                stopSelf();
            }

            @Override
            public void onProgress(long total, int progress) {
                if (showDialog) {
                    EventBus.getDefault().post(new ShowDownloadingDialogEvent(true, progress));
                }
                updateProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                // Stored before installApk so the path survives even if the installer is left
                // without finishing.
                AppPreferences.newInstance(getApplication()).putString("LAST_INSTALL_APK_PATH", file.getAbsolutePath());
                if (showDialog) {
                    EventBus.getDefault().post(new ShowDownloadingDialogEvent(false, 100));
                }
                cancelNotification();
                installApk(file);
                stopSelf();
            }
        });
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.yj.gs.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Last percentage shown; it starts at 0, so an initial progress of 0 posts no update.
     */
    private int lastProgress = 0;
    private int notificationId = 1000;

    public void cancelNotification() {
        notifyUtil.cancel(notificationId);
    }

    public void showProgressNotification() {
        // Creates notifyUtil, which cancelNotification and updateProgress use, so this must run
        // before either of them.
        notifyUtil = new NotifyUtil(context, android.app.NotificationManager.IMPORTANCE_DEFAULT);
        notifyUtil.notifyProgress(notificationId, "Bookr更新", "0%", R.drawable.app_icon, 100, 0);
    }

    /**
     * Only a rise in progress reposts the notification; for example, callbacks 41, 41, 42 post 41
     * and 42, skipping the repeat.
     */
    public void updateProgress(long progress) {
        int p = (int) progress;
        if (lastProgress < p) {
            notifyUtil.notifyProgress(notificationId, "Bookr更新", progress + "%", R.drawable.app_icon, 100, p);
        }
        lastProgress = p;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // A null intent means the system restarted the service with nothing to download, so only
        // this start id is stopped.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        downloadUrl = intent.getStringExtra("DOWNLOAD_URL_KEY");
        showDialog = intent.getBooleanExtra("IS_SHOW_DOWNLOADING_DIALOG", false);
        startDownload();
        // The base implementation asks the system to restart the service after it is killed, and
        // such a restart can bring the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }
}
