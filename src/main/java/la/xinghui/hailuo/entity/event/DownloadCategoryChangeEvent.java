package la.xinghui.hailuo.entity.event;

/**
 * The downloads of a category changed.
 */
public class DownloadCategoryChangeEvent {
    public String categoryId;

    public DownloadCategoryChangeEvent(String categoryId) {
        this.categoryId = categoryId;
    }
}
