package la.xinghui.hailuo.entity.event;

/**
 * The number of running downloads changed.
 */
public class DownloadingCountEvent {
    public int count;

    public DownloadingCountEvent(int count) {
        this.count = count;
    }
}
