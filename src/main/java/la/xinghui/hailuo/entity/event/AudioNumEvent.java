package la.xinghui.hailuo.entity.event;

/**
 * A count of an audio changed; type 0 and 1 pick which count the list updates.
 */
public class AudioNumEvent {
    public String audioId;
    public int type;

    public AudioNumEvent(String audioId, int type) {
        this.audioId = audioId;
        this.type = type;
    }
}
