/*
 * Settings for a text input prompt: its title, placeholder and length limit, plus the URL and
 * parameters to submit with.
 */
package la.xinghui.hailuo.service.jshandler.model;

import com.google.gson.JsonObject;

public class TextSubmitModel {
  public String isAnonymous;// 是否匿名
  public String contextName; // 回调key
  public String title;// 回调标题
  public String placeHolder;// 输入框提示
  public int maxLength; // 字数限制
  public JsonObject parameters;// 回调参数
  public String submitUrl;
}
