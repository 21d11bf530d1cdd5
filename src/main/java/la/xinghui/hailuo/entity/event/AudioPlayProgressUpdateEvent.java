/*
 * Carries the AudioView that is playing and a progress value; the code here does not fix the unit
 * or range of progress.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.home.AudioView;

/**
 * Play progress of the current audio.
 */
public class AudioPlayProgressUpdateEvent {
    public AudioView audioView;
    public int progress;

    public AudioPlayProgressUpdateEvent(AudioView audioView, int progress) {
        this.audioView = audioView;
        this.progress = progress;
    }
}
