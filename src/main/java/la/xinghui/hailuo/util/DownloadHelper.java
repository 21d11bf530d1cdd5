/*
 * Entry point for screens that start downloads. Every path goes through confirmMobileDownload,
 * which may ask before using mobile data. The confirmed action then builds a DownloadRecord and
 * passes it to the FileDownloader singleton on an IO thread, with a toast on the main thread. The
 * converters map between repository entities and the list view models used by the download
 * screens.
 */
package la.xinghui.hailuo.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.FileDownloader;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.filedownload.function.DownloadErrorHandler;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;
import la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItemViewModel;
import la.xinghui.hailuo.videoplayer.util.CommonUtils;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;

/**
 * 页面发起下载的入口：取下载管理器，按网络设置确认后加入下载，以及列表模型的互转
 */
public class DownloadHelper {

    /**
     * This method and the next two are aliases that all return the same FileDownloader.getInstance
     * result.
     */
    public static FileDownloader getInstance(Context context) {
        return FileDownloader.getInstance(context);
    }

    public static FileDownloader createDownloadManager(Context context) {
        return FileDownloader.getInstance(context);
    }

    public static FileDownloader getManager(Context context) {
        return FileDownloader.getInstance(context);
    }

    // ---------------- 发起下载 ----------------

    public static void downloadAudio(Activity activity, AudioView audioView) {
        // The download bean is only built inside the lambda, so nothing is prepared if the user
        // cancels the mobile-data dialog.
        confirmMobileDownload(activity, () -> start(activity, audioView.getDownloadBean(activity)));
    }

    public static void startDownload(Activity activity, AudioView audioView) {
        downloadAudio(activity, audioView);
    }

    public static void downloadVideo(Activity activity, VideoView videoView, int type) {
        confirmMobileDownload(activity, () -> start(activity, videoView.getDownloadBean(activity, type)));
    }

    /**
     * 下载中列表里点开始/继续
     */
    public static void startDownload(Fragment fragment, DownloadingItemViewModel item) {
        // A detached fragment has no context; the tap is then ignored with no feedback.
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        confirmMobileDownload(context, () -> start(context, toDownloadEntity(item)));
    }

    /**
     * The start observable is subscribed on IO and the toast runs on the main thread. On failure
     * the error is only logged and the user sees no message.
     */
    private static void start(Context context, DownloadRecord record) {
        FileDownloader.getInstance(context).start(record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> ToastUtils.showToast(context, "已加入下载列表"), DownloadErrorHandler::logError);
    }

    /**
     * 设置了仅 WIFI 下载而当前是移动网络时先确认，否则直接执行
     */
    public static void confirmMobileDownload(Context context, Runnable action) {
        // The dialog only appears when both conditions hold: WIFI-only is on and the network is
        // mobile. Any other network type, or the setting off, runs the action at once.
        boolean onlyWifi = AppPreferences.newInstance(context).isOnlyDownloadInWifi();
        if (onlyWifi && CommonUtils.getNetworkType(context) == CommonUtils.NETWORK_MOBILE) {
            NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, "当前为移动网络，继续下载会消耗流量，确定下载吗？",
                    "取消", "下载");
            // Cancel only dismisses, and the action never runs. The download button dismisses
            // first, then runs the action.
            dialog.setOnBtnClickL(dialog::dismiss, () -> {
                dialog.dismiss();
                action.run();
            });
            dialog.show();
        } else {
            action.run();
        }
    }

    // ---------------- 模型互转 ----------------

    public static DownloadCategoryView toCategoryView(DownloadCategory category) {
        // Builds the downloaded-category row from the stored category.
        DownloadCategoryView view = new DownloadCategoryView();
        view.categoryId = category.getCategoryId();
        view.title = category.getTitle();
        // A null category type becomes 0, which CategoryTypeUtils.isAudioCategory treats as not
        // audio.
        view.categoryType = category.getCategoryType() == null ? 0 : category.getCategoryType();
        // The downloadStatus field of the view is filled with the category's download count, not a
        // status flag.
        view.downloadStatus.set(category.getDownloadCount());
        return view;
    }

    public static DownloadingItemViewModel toItemViewModel(DownloadRecord record) {
        DownloadingItemViewModel item = new DownloadingItemViewModel();
        item.taskId = record.getTaskId();
        item.title = record.getTitle();
        item.fileName = record.getSaveName();
        item.savePath = record.getSavePath();
        item.categoryId = record.getCategoryId();
        int status = record.getStatus();
        // A stored status of 0 is shown as DownloadFlag.NORMAL; other values pass through as
        // flags.
        item.downloadFlag.set(status == 0 ? DownloadFlag.NORMAL : status);
        return item;
    }

    /**
     * 下载中列表的条目转回下载记录：库里有记录时用库里的，否则按条目字段新建
     */
    public static DownloadRecord toDownloadEntity(DownloadingItemViewModel item) {
        // Looked up through the application instance, because the item carries no context. An
        // existing record keeps the fields stored for it in the library.
        DownloadRecord record = FileDownloader.getInstance(App.instance).getDownloadRecord(item.taskId);
        if (record != null) {
            return record;
        }
        record = new DownloadRecord();
        // The fallback record reuses taskId as its id and, when fileName is empty, also as its
        // save name. categoryId goes into groupId.
        record.setId(item.taskId);
        record.setTitle(item.title);
        record.setSavePath(item.savePath);
        record.setSaveName(TextUtils.isEmpty(item.fileName) ? item.taskId : item.fileName);
        record.setGroupId(item.categoryId);
        return record;
    }
}
