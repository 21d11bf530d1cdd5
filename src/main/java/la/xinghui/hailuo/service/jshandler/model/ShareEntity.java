/*
 * Share payload of title, text, URLs and media data, where wechatSession and wechatTimeline nest
 * further ShareEntity values of the same shape.
 */
package la.xinghui.hailuo.service.jshandler.model;

public class ShareEntity {
  public int type;
  public String title;
  public int snsType;
  public String actionURL;
  public String imageURL;
  public String imageDataUrl;
  public String shareText;
  public String musicDataUrl;

  public ShareEntity wechatSession;
  public ShareEntity wechatTimeline;
}
