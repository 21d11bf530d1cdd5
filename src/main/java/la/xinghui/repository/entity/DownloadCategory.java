/*
 * Mutable bean describing one group of downloaded items: its id, title, cover, an optional type
 * code and a download count. It has no logic; DownloadRecord exposes getCategoryId and
 * getCategoryType under the same names.
 */
package la.xinghui.repository.entity;

/**
 * 已下载内容的一个分类（专辑）。
 */
public class DownloadCategory {

    private String categoryId;
    private String title;
    private String coverUrl;
    /**
     * categoryType is a boxed Integer and can be null, unlike downloadCount, which starts at 0.
     */
    private Integer categoryType;
    private int downloadCount;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }
}
