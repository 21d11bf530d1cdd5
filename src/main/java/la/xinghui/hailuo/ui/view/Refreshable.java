/*
 * Declares one no-argument refresh callback for implementers to provide.
 */
package la.xinghui.hailuo.ui.view;

public interface Refreshable {
  void refresh();
}
