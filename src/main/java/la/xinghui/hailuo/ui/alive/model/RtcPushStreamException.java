/*
 * Checked exception holding only a message, so callers must catch or declare it.
 */
package la.xinghui.hailuo.ui.alive.model;

public class RtcPushStreamException extends Exception {
    public RtcPushStreamException(String message) {
        super(message);
    }
}
