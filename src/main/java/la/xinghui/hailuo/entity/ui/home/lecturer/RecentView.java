/*
 * Data for an upcoming lecture, with a countdown derived from start.
 */
package la.xinghui.hailuo.entity.ui.home.lecturer;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;

public class RecentView {
	public long start;
	public String title;
	public YJFile poster;
	public LectureHomeView.LectureStatus lectureStatus;

	public String name;
	public String desc;

	public String lectureId;

	public String convId;

	public String time;

	/**
	 * Integer division truncates toward zero: a start 90,500 ms ahead gives 90, and a start 1,500
	 * ms past gives -1.
	 */
	public int remainingSeconds(){
		 long systemTime = System.currentTimeMillis();
		return (int) ((start-systemTime)/1000);
	}
}
