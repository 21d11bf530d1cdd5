/*
 * Plain mutable bean holding an album's id, title, brief, cover URL and two integer codes, type
 * and status. It has no logic of its own; DownloadAlbum extends it without adding anything, and
 * DownloadRecord holds one in its albumRecord field.
 */
package la.xinghui.repository.entity;

/**
 * 下载内容所属的专辑。
 */
public class AlbumRecord {

    private String albumId;
    private String title;
    private String brief;
    private String coverUrl;
    /**
     * type and status are primitive ints, so a record where they were never set reads 0 and cannot
     * be told apart from an explicit 0.
     */
    private int type;
    private int status;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
