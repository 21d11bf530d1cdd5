package la.xinghui.hailuo.entity.event.album;

/**
 * The watch progress of a video of an album was saved.
 */
public class AlbumVideoProgressSavedEvent {
    public String albumId;

    public AlbumVideoProgressSavedEvent(String albumId) {
        this.albumId = albumId;
    }
}
