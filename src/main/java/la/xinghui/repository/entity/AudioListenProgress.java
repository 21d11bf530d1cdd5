/*
 * Mutable bean for one playback-progress row, mapped column by column by
 * AudioListenProgressRepository. audioId is the key, while albumId, classId and videoId are plain
 * columns; the repository filters on videoId and classId to find the newest row for a video or a
 * class.
 */
package la.xinghui.repository.entity;

/**
 * 音频/视频的收听进度（audio_listen_progress 表），主键 audioId。
 */
public class AudioListenProgress {

    private String audioId;
    private String albumId;
    private String classId;
    private String videoId;
    private String title;
    private long duration;
    /**
     * position is an int while duration is a long, so a position cannot exceed Integer.MAX_VALUE,
     * about 2,147,483 seconds in milliseconds. When the column is missing, the repository reads it
     * back as 0.
     */
    private int position;
    private long createTime;
    private long updateTime;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
