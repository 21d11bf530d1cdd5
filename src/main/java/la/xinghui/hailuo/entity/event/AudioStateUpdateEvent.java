package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.home.AudioView;

/**
 * The player state of an audio changed; isForce asks listeners to redraw even when the state looks the same.
 */
public class AudioStateUpdateEvent {
    public AudioView audioInfo;
    public int playState;
    public boolean isForce;

    public AudioStateUpdateEvent(AudioView audioInfo, int playState, boolean isForce) {
        this.audioInfo = audioInfo;
        this.playState = playState;
        this.isForce = isForce;
    }
}
