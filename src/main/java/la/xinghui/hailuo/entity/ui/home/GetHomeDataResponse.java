/*
 * Home-screen response; buildDatas flattens its detail into one ordered list of row objects for
 * display.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.home.lecturer.HomeGroupView;
import la.xinghui.hailuo.entity.ui.home.lecturer.HomeView;

public class GetHomeDataResponse {
    public HomeView detail;

    public List<Object> datas;

    /**
     * Always replaces datas with a new list, which stays empty when detail is null. Banners and a
     * divider come first, when banners is non-empty. Next come a cloud-classroom header, test and
     * a divider, when test is set. Then recent and a divider, when recent is set, and last a
     * header followed by every ended lecture. With only banners and two lectures, datas holds
     * banner row, divider, header, lecture, lecture.
     */
    public void buildDatas() {
        datas = new ArrayList<>();
        if (detail == null) {
            return;
        }

        //banner
        if(detail.banners!=null&&!detail.banners.isEmpty()) {
            BannerRow bannerRow = new BannerRow();
            bannerRow.list = detail.banners;
            datas.add(bannerRow);
            datas.add(new DividerView());
        }
        //cloud classroom
        if(detail.test!=null) {
            datas.add(new HomeGroupView("云课堂"));
            datas.add(detail.test );
            datas.add(new DividerView());
        }
        //recent lectures
        if(detail.recent!=null){
            datas.add(detail.recent);
            datas.add(new DividerView());
        }

        if(detail.lectures!=null&&!detail.lectures.isEmpty()){
            datas.add(new HomeGroupView("已结束的直播"));
            datas.addAll(detail.lectures);
        }

    }

}
