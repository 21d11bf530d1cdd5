package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.ui.audio.AudioPlayerView;

/**
 * An audio with what its player page shows.
 */
public class AudioDetailResponse {
    public AudioPlayerView detail;
}
