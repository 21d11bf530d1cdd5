/*
 * Mutable bean for one downloaded item that carries file location, source, album and playback
 * fields side by side, most of them optional. Besides plain accessors it has derived getters that
 * fall back when the preferred field is null: the task id falls back from id to videoId, the
 * category id from groupId to albumId, and the source title from sourceName to albumTitle. Some
 * extra setters and getters are aliases that read or write an existing field under another name,
 * so two names can reach the same value.
 */
package la.xinghui.repository.entity;

/**
 * 一条下载记录：音频、视频或 PDF。id 即下载任务 id（音频为 audioId）。
 */
public class DownloadRecord {

    private String id;
    private String videoId;
    private String name;
    private String title;
    private String url;
    private String downloadUrl;
    private String saveName;
    private String fileName;
    private String savePath;
    private String dirPath;
    private String downloadDir;
    private String coverUrl;
    private String albumId;
    private String albumTitle;
    private String sourceId;
    private String sourceName;
    private String author;
    private String brief;
    private String category;
    private String groupId;
    private String extra;
    private String encryptKey;
    /**
     * duration and playPosition are boxed Longs and type is a boxed Integer, so each can be null
     * when unknown. Callers must check them before unboxing.
     */
    private Long duration;
    private Long playPosition;
    /**
     * created, updateTime, downloadTime and sort are primitives that hold 0 when never set.
     */
    private long created;
    private long updateTime;
    private long downloadTime;
    private long sort;
    private Integer type;
    private int status;
    /**
     * albumRecord is independent of albumId and albumTitle; setting one does not update the
     * others.
     */
    private AlbumRecord albumRecord;

    /** 任务 id；视频的记录只填 videoId，任务 id 就是 videoId */
    public String getId() {
        // Example: id null and videoId "v1" gives "v1". Once id is "a1", it wins even if videoId
        // is also set. Both null gives null.
        return id != null ? id : videoId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(Long playPosition) {
        this.playPosition = playPosition;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AlbumRecord getAlbumRecord() {
        return albumRecord;
    }

    public void setAlbumRecord(AlbumRecord albumRecord) {
        this.albumRecord = albumRecord;
    }

    public String getAudioId() {
        // Returns the raw id without the videoId fallback. For a video-only record, getAudioId is
        // null while getId and getTaskId return the videoId.
        return id;
    }

    public String getTaskId() {
        // Same value as getId, including its videoId fallback.
        return getId();
    }

    /** 所属分类 id，即 groupId，没有时用 albumId */
    public String getCategoryId() {
        // Example: groupId "g1" and albumId "a1" gives "g1"; with groupId null it gives "a1".
        return groupId != null ? groupId : albumId;
    }

    public Integer getCategoryType() {
        // Returns the same boxed type field as getType, which may be null; there is no separate
        // category type field.
        return type;
    }

    /** 来源标题：sourceName，没有时用专辑标题 */
    public String getSourceTitle() {
        // Example: sourceName null and albumTitle "Intro" gives "Intro". Any non-null sourceName
        // wins, whatever albumTitle holds.
        return sourceName != null ? sourceName : albumTitle;
    }

    public void setCover(String cover) {
        // Alias setter that writes coverUrl, read back with getCoverUrl.
        setCoverUrl(cover);
    }

    public void setDescription(String description) {
        // Alias setter that writes brief, read back with getBrief.
        setBrief(description);
    }

    public void setAlbumInfos(DownloadAlbum album) {
        // Stores the DownloadAlbum as albumRecord, read back through getAlbumRecord typed as
        // AlbumRecord. albumId and albumTitle are left unchanged.
        setAlbumRecord(album);
    }
}
