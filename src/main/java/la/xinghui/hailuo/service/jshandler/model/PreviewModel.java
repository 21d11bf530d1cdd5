/*
 * A list of URLs together with a current position for previewing them.
 */
package la.xinghui.hailuo.service.jshandler.model;

import java.util.List;

public class PreviewModel {
  public int current;
  public List<String> urls;
}
