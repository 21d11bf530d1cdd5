/*
 * Shows a download's progress as a circular bar with a status icon on top, and switches between
 * the paused and downloading look through setDownloadFlag.
 */
package la.xinghui.hailuo.ui.download.detail.downloading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.view.CircleProgressBar;
import com.yj.gs.R;

import la.xinghui.hailuo.filedownload.entity.DownloadFlag;

public class DownloadProgressView extends FrameLayout {
    private CircleProgressBar progressBar;
    private ImageView statusIcon;

    public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so only attributes from the layout XML apply.
        this(context, attrs,0);
    }

    public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children here, which is why
        // the lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.download_progress_view, this);
        progressBar = (CircleProgressBar) findViewById(R.id.download_cp);
        statusIcon = (ImageView) findViewById(R.id.download_status_icon);
    }

    /**
     * Flag PAUSED shows the pause icon with color Y7. Any other value shows the download icon with
     * Y2.
     */
    public void setDownloadFlag(int flag) {
        if (flag == DownloadFlag.PAUSED) {
            statusIcon.setImageResource(R.drawable.icon_download_pause);
            setProgressColor(getResources().getColor(R.color.Y7));
        } else {
            statusIcon.setImageResource(R.drawable.icon_download_download);
            setProgressColor(getResources().getColor(R.color.Y2));
        }
    }

    public void setDownloadProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * A later setDownloadFlag call replaces any color set here with its own Y7 or Y2 color.
     */
    public void setProgressColor(int color) {
        progressBar.setProgressColor(color);
    }
}
