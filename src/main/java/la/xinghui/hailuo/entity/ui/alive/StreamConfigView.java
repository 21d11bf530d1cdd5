package la.xinghui.hailuo.entity.ui.alive;

/**
 * Sizes of the captured and the pushed video of a live room, and the push bitrate.
 */
public class StreamConfigView {
    public int captureWidth;
    public int captureHeight;
    public int streamWidth;
    public int streamHeight;
    public int streamBitrate;
}
