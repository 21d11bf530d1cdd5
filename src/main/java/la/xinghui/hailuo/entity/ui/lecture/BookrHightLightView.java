/*
 * Supplies a fixed set of highlight cards, each a title, description, tag label and drawable
 * resource id, built fresh by one static factory.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

public class BookrHightLightView {
	public String title;
	public String desc;
	public String tag;

	/**
	 * Android drawable resource id from the app's R class, not an index.
	 */
	public int lightSpotIcon;

	/**
	 * Each call returns a new mutable list of six entries in block order. The braces only scope
	 * each step, and the shared local is reassigned to a new instance before its fields are set,
	 * so the entries are distinct objects. To add a card, copy a block and give it its own icon
	 * resource.
	 */
	public static List<BookrHightLightView> genHightlights(){
		List<BookrHightLightView> hightLightViews = new ArrayList<>();
		BookrHightLightView hightLightView;
		{
			hightLightView = new BookrHightLightView();
			hightLightView.title = "互动课堂";
			hightLightView.desc = "语音直播，课件同步演示";
			hightLightView.tag = "亮点一";
			hightLightView.lightSpotIcon = R.drawable.icon_light_spot_1;

			hightLightViews.add(hightLightView);
		}
		{
			hightLightView = new BookrHightLightView();
			hightLightView.title = "实时路演";
			hightLightView.desc = "可邀请多嘉宾连麦，讨论互动";
			hightLightView.tag = "亮点二";
			hightLightView.lightSpotIcon = R.drawable.icon_light_spot_2;

			hightLightViews.add(hightLightView);
		}
		{
			hightLightView = new BookrHightLightView();
			hightLightView.title = "圆桌访谈";
			hightLightView.desc = "语音访谈，同步直播给所有观众";
			hightLightView.tag = "亮点三";
			hightLightView.lightSpotIcon = R.drawable.icon_light_spot_3;

			hightLightViews.add(hightLightView);
		}
		{
			hightLightView = new BookrHightLightView();
			hightLightView.title = "超低流量";
			hightLightView.desc = "高清课件显示，超低流量消耗";
			hightLightView.tag = "亮点四";
			hightLightView.lightSpotIcon = R.drawable.icon_light_spot_4;

			hightLightViews.add(hightLightView);
		}
		{
			hightLightView = new BookrHightLightView();
			hightLightView.title = "安全便捷";
			hightLightView.desc = "课堂可设置密码，限制用户访问";
			hightLightView.tag = "亮点五";
			hightLightView.lightSpotIcon = R.drawable.icon_light_spot_5;

			hightLightViews.add(hightLightView);
		}
		{
			hightLightView = new BookrHightLightView();
			hightLightView.title = "生成回放";
			hightLightView.desc = "一键生成直播回放";
			hightLightView.tag = "亮点六";
			hightLightView.lightSpotIcon = R.drawable.icon_light_spot_6;

			hightLightViews.add(hightLightView);
		}
		return hightLightViews;
	}
}
