/*
 * Recent-lectures block with a preset more link and a list of nested items. Each item carries a
 * poster, title, description, action, free type and lecture status.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

public class RecentLecturesView {
    public String moreLink = "yunji://com.yunjilink/lectureList?index=0";

    public List<Item> list;

    public static class Item{
        public String lectureId;
        public YJFile poster;
        public String title;
        public String desc;
        public String action;
        public int freeType = 0;
        public LectureHomeView.LectureStatus lectureStatus;
    }



}
