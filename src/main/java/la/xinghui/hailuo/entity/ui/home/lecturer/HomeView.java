/*
 * Flattens the lecturer home payload into one mixed-type list for display, in a fixed section
 * order: banners, then test, then recent, then past lectures.
 */
package la.xinghui.hailuo.entity.ui.home.lecturer;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.home.BannerRow;
import la.xinghui.hailuo.entity.ui.home.BannerView;

public class HomeView {
	public List<BannerView> banners;
	public TestView test;
	public RecentView recent;
	public List<LectureListView> lectures;

	/**
	 * Returns a raw list of different item types, so the consumer must branch on each item's
	 * class. Null or empty sections are skipped, so all null gives an empty list. Example: only
	 * recent set plus two lectures yields seven items: header, recent, divider, header, lecture,
	 * lecture, divider.
	 */
	public List buildDisplayList(){
		List list = new ArrayList();

		if (banners != null && !banners.isEmpty()){
			BannerRow row = new BannerRow();
			row.list = banners;
			list.add(row);
			list.add(new DividerView());
		}

		if (test != null){
			HomeGroupView groupView = new HomeGroupView("直播间");
			list.add(groupView);

			list.add(test);

			list.add(new DividerView());
		}

		if (recent != null){
			HomeGroupView groupView = new HomeGroupView("即将开始的直播");
			list.add(groupView);

			list.add(recent);

			list.add(new DividerView());
		}

		if (lectures != null && !lectures.isEmpty()){
			HomeGroupView groupView = new HomeGroupView("已结束直播");
			list.add(groupView);

			list.addAll(lectures);

			list.add(new DividerView());
		}

		return list;
	}
}
