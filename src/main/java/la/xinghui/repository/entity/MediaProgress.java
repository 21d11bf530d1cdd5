/*
 * Mutable bean pairing an id with a position and a duration. Both numbers are boxed Longs, so
 * either may be null and must be checked before arithmetic or unboxing.
 */
package la.xinghui.repository.entity;

/**
 * 一段音频的播放进度，单位毫秒。
 */
public class MediaProgress {

    private String id;
    private Long position;
    private Long duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
