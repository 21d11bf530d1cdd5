package la.xinghui.hailuo.entity.event;

/**
 * Progress of the app update download: shown or not, the percent, or that it failed.
 */
public class ShowDownloadingDialogEvent {
    public boolean isNeedShow;
    public int progress;
    public boolean failed;

    public ShowDownloadingDialogEvent(boolean isNeedShow, int progress) {
        this.isNeedShow = isNeedShow;
        this.progress = progress;
    }

    public ShowDownloadingDialogEvent(boolean isNeedShow, boolean failed) {
        this.isNeedShow = isNeedShow;
        this.failed = failed;
    }
}
