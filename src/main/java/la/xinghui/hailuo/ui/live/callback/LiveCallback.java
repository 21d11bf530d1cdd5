/*
 * A single-method listener whose notifyChanged passes no data, only the fact that something
 * changed.
 */
package la.xinghui.hailuo.ui.live.callback;

public interface LiveCallback {
    void notifyChanged();
}
