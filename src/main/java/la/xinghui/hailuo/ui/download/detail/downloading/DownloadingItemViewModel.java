/*
 * Row model for one in-progress download, with observable fields that the row layout binds to and
 * that DownloadingFragment updates from the task's status stream. The static binding adapter turns
 * the flag, format size and error code into the row's status text, icon and color. getProgress
 * derives a whole-number percentage from the byte counts.
 */
package la.xinghui.hailuo.ui.download.detail.downloading;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;

import com.yj.gs.R;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.filedownload.entity.DownloadErrorMessages;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;

public class DownloadingItemViewModel {
    /**
     * Task id used to subscribe to status updates and to pause or start the task.
     */
    public String taskId;
    public String title;
    public ObservableField<String> fileSizeText = new ObservableField<>();
    public ObservableField<String> speedText = new ObservableField<>();
    public ObservableField<String> remainText = new ObservableField<>();
    public String fileName;
    public String categoryId;
    public ObservableLong downloadedBytes = new ObservableLong();
    public ObservableLong totalBytes = new ObservableLong();
    public String savePath;
    public ObservableField<String> progressText = new ObservableField<>();
    /**
     * Holds a DownloadFlag value; both bindDownloadState and the fragment's click handler branch
     * on it.
     */
    public ObservableInt downloadFlag = new ObservableInt();
    public ObservableField<String> formatSize = new ObservableField<>();
    public ObservableField<Integer> errorCode = new ObservableField<>();
    public Byte flagByte;
    public long fileSize;
    public ObservableInt percent = new ObservableInt();
    public ObservableLong speed = new ObservableLong();
    public DownloadingItemViewModel() {
    }

    /**
     * The three attributes are bound together. Flags COMPLETED and CANCELED hide the text, and flags not
     * listed leave the view unchanged.
     */
    @BindingAdapter({"downloadFlagChanged","downloadFormatSize","downloadErrorCode"})
    public static void bindDownloadState(TextView textView, int downloadFlagChanged, String downloadFormatSize,int downloadErrorCode) {
        if (downloadFlagChanged == DownloadFlag.COMPLETED
                || downloadFlagChanged == DownloadFlag.CANCELED) {
            textView.setVisibility(View.GONE);
        } else if (downloadFlagChanged == DownloadFlag.STARTED) {
            textView.setVisibility(View.VISIBLE);
            // Clears the left icon, because the same view may have shown the WAITING or FAILED
            // icon before.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setTextColor(textView.getResources().getColor(R.color.Y2));
            if (TextUtils.isEmpty(downloadFormatSize)) {
                textView.setText("下载中");
            } else {
                textView.setText(String.format("下载中：%s", downloadFormatSize));
            }
        } else if (downloadFlagChanged == DownloadFlag.WAITING) {
            textView.setVisibility(View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_downlist_waiting, 0, 0, 0);
            textView.setTextColor(textView.getResources().getColor(R.color.Y2));
            if (TextUtils.isEmpty(downloadFormatSize)) {
                textView.setText("待下载");
            } else {
                textView.setText(String.format("待下载：%s", downloadFormatSize));
            }
        }else if(downloadFlagChanged == DownloadFlag.PAUSED){
            textView.setVisibility(View.VISIBLE);
            // PAUSED uses color Y7, and the other visible states use Y2.
            textView.setTextColor(textView.getResources().getColor(R.color.Y7));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (TextUtils.isEmpty(downloadFormatSize)) {
                textView.setText("已暂停");
            } else {
                textView.setText(String.format("已暂停：%s", downloadFormatSize));
            }
        }else if(downloadFlagChanged == DownloadFlag.FAILED){
            textView.setVisibility(View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_downlist_error, 0, 0, 0);
            textView.setTextColor(textView.getResources().getColor(R.color.Y2));
            // Only FAILED reads the error code, and it ignores the format size. ERROR_NO_SPACE
            // shows the out-of-space string, and any other code shows the generic retry text.
            if(downloadErrorCode == DownloadErrorMessages.ERROR_NO_SPACE){
                textView.setText(App.instance.getString(R.string.out_of_space_error));
            }else {
                textView.setText("下载失败，点击重试");
            }
        }
    }

    public int getProgress(){
        // Ratio of downloaded to total bytes, or 0 when the total is 0 so there is no division by
        // zero. For example, 512 of 2048 bytes gives 0.25 and so 25; the cast truncates, so 1023
        // of 2048 gives 49.
        double percent = totalBytes.get() != 0 ? downloadedBytes.get()*1.0 / totalBytes.get() :0;
        return (int) (percent * 100) ;

    }
}
