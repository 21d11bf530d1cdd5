/*
 * Holds one index into RATES, changed only by setMode, next or reset, and turns it into a playback
 * multiplier and its label. The index always stays within 0..4, since setMode ignores out-of-range
 * values and next wraps.
 */
package la.xinghui.hailuo.media.mode;

/**
 * 播放倍速档位：0 为 0.75 倍，1 为正常，2 为 1.25 倍，3 为 1.5 倍，4 为 2 倍
 */
public class PlayMode {

    public static final float[] RATES = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    public static final int DEFAULT_MODE = 1;

    private int mode = DEFAULT_MODE;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (mode >= 0 && mode < RATES.length) {
            this.mode = mode;
        }
    }

    public float getRate() {
        return RATES[mode];
    }

    /**
     * 换到下一档，最后一档之后回到第一档
     */
    public void next() {
        mode = (mode + 1) % RATES.length;
    }

    /**
     * 如 “1.25X”
     */
    public String getRateText() {
        float rate = getRate();
        // A whole rate gets a ".0" suffix, so 1.0f gives "1.0X" and 2.0f gives "2.0X", while 1.25f
        // gives "1.25X".
        return (rate == (int) rate ? String.valueOf((int) rate) + ".0" : String.valueOf(rate)) + "X";
    }

    public void reset() {
        mode = DEFAULT_MODE;
    }
}
