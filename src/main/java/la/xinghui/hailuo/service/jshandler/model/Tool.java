/*
 * A tool entry with an id, a title and an image URL.
 */
package la.xinghui.hailuo.service.jshandler.model;

/**
 * 类说明：自定义工具
 */
public class Tool {
  public String toolId;
  public String title;
  public String imageUrl;
}
